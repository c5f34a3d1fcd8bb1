/*
 * Helpers for the network layer: Gson parsing of JSON trees and response bodies, reading a generic
 * type argument off an object, and request signing. buildCommonParams gathers timestamp, id,
 * device and session fields; signRequest merges that map into a POST form, GET query or multipart
 * body and adds an MD5 sign built from the timestamp and, when present, the data field.
 * ioMainTransformer runs subscription on IO and delivery on the Android main thread.
 */
package com.norvario.network;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.norvario.common.utils.DeviceUtils;
import com.norvario.common.utils.EncryptUtils;
import com.norvario.common.utils.StringUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.SessionInfo;

public class Utils {

	/**
	 * 将 JsonElement 解析为对象
	 *
	 * @param element the JsonElement
	 * @param <T>     the type of the desired object
	 * @return the Java object of type T from the JsonElement
	 */
	public static <T> T fromJsonElement(JsonElement element, TypeToken<T> typeToken) {
		Gson gson = new Gson();
		// A new default Gson per call, so only its built-in and reflective adapters apply.
		TypeAdapter<T> adapter = gson.getAdapter(typeToken);
		return adapter.fromJsonTree(element);
	}

	/**
	 * 将响应体解析为对象，读取后关闭响应体
	 *
	 * @param value     the response body
	 * @param typeToken the type of the desired object
	 * @param <T>       the type of the desired object
	 * @return the parsed object, null if reading fails
	 */
	public static <T> T fromResponseBody(ResponseBody value, TypeToken<T> typeToken) {
		Gson gson = new Gson();
		TypeAdapter<T> adapter = gson.getAdapter(typeToken);
		T result = null;
		// Reads the body as a character stream; the finally closes the body on success,
		// IOException or a runtime parse error alike, and an IOException leaves the result null.
		JsonReader reader = gson.newJsonReader(value.charStream());
		try {
			result = adapter.read(reader);
		} catch (IOException e) {
		} finally {
			value.close();
		}
		return result;
	}

	/**
	 * 将响应体解析为 typeToken 类型；typeToken 为 null（订阅者未声明结果类型）时解析为 JsonElement
	 */
	public static <T> T parseResponse(ResponseBody value, TypeToken<T> typeToken) {
		// The unchecked cast lets a caller with no declared type receive a JsonElement tree.
		return fromResponseBody(value, typeToken != null ? typeToken : (TypeToken<T>) TypeToken.get(JsonElement.class));
	}

	public static <T> T parseBody(ResponseBody value, TypeToken<T> typeToken) {
		return parseResponse(value, typeToken);
	}

	private static String computeSign(String timestamp) {
		String key = "YOUR_SIGN_KEY";
		// MD5 over id, key and timestamp joined as query-style pairs; Locale.CHINESE only affects
		// how the %d id is formatted.
		return EncryptUtils.md5(
				String.format(Locale.CHINESE, "id=%d&key=%s&timestamp=%s", 10002, key, timestamp)
		);
	}

	private static String computeSignWithData(String timestamp, String data) {
		String key = "YOUR_SIGN_KEY";

		// Same as computeSign with data appended last; a null data is formatted as the text null.
		return EncryptUtils.md5(String.format(Locale.CHINESE, "id=%d&key=%s&timestamp=%s&data=%s", 10002, key, timestamp, data));
	}

	/**
	 * 追加用双引号包裹的字符串，其中的 " \r \n 转为 %22 %0D %0A
	 *
	 * @param builder <tt>StringBuilder</tt> to write.
	 * @param value   <tt>String</tt> to append.
	 * @return the same <tt>StringBuilder</tt>.
	 */
	private static StringBuilder appendQuotedValue(final StringBuilder builder,
	                                               final String value) {

		builder.append('"');
		// For example, the value a"b becomes "a%22b", quotes included; all other characters pass
		// through unchanged.
		for (int i = 0, len = value.length(); i < len; ++i) {
			final char ch = value.charAt(i);
			switch (ch) {
				case '"':
					builder.append("%22");
					break;
				case '\r':
					builder.append("%0D");
					break;
				case '\n':
					builder.append("%0A");
					break;
				default:
					builder.append(ch);
					break;
			}
		}
		builder.append('"');
		return builder;
	}


	/**
	 * 获得Object类的Class<T>泛型的实际类型。
	 * 如无实际类型，默认返回null，
	 *
	 * @param o
	 * @return 获得Object类的Class<T>泛型的实际类型
	 */
	public static Type getTypeArgument(Object o) {
		try {
			// 只能获取类声明时指定的泛型，对象上指定的泛型获取不了
			Type genType = o.getClass().getGenericSuperclass(); // 类
			// Only a subclass that fixes the type in its declaration, such as an anonymous new
			// X<Foo>(){}, yields Foo; otherwise the first parameterized interface is tried, then
			// null.
			if (genType instanceof ParameterizedType) {
				return ((ParameterizedType) genType).getActualTypeArguments()[0];
			}
			// 接口
			Type[] types = o.getClass().getGenericInterfaces();
			for (Type type : types
					) {
				if (type instanceof ParameterizedType) {
					return ((ParameterizedType) type).getActualTypeArguments()[0];
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static Map<String, String> buildCommonParams() {
		String timestamp = String.valueOf(System.currentTimeMillis());

		String uid = "";
		String token = "";

		Map<String, String> params = new ArrayMap<>();

		// Milliseconds since the epoch; signRequest signs with this same entry, so the sent
		// timestamp and the sign agree.
		params.put("timestamp", timestamp);
		params.put("id", "10002");
		params.put("device_no", DeviceUtils.getDeviceId(UserManager.getAppContext()));
		params.put("version", "1.3.7");
		SessionInfo sessionInfo = UserManager.getInstance().getSessionInfo();
		// token and uid are sent only when a session with a non-null token exists.
		if (sessionInfo != null && sessionInfo.token != null) {
			token = sessionInfo.token;
			uid = sessionInfo.uid;
			params.put("token", token);
			params.put("uid", uid);
		}

		return params;
	}

	/**
	 * 签名生成
	 *
	 * @param request
	 * @param params
	 * @return
	 */
	public static Request signRequest(Request request, Map<String, String> params) {
		Request.Builder requestBuilder = request.newBuilder();
		String method = request.method();
		RequestBody body = request.body();
		// 获取请求方式,这里主要检查是否是POST请求
		if (method.equals("POST") && body instanceof FormBody) {
			FormBody.Builder formBuilder = new FormBody.Builder();
			int bodySize = ((FormBody) body).size();
			String callData = null;
			for (int i = 0; i < bodySize; i++) {
				String name = ((FormBody) body).name(i);
				String value = ((FormBody) body).value(i);
				// Existing keys win, so a form field named like a common parameter is dropped; the
				// caller's map is modified.
				if (!params.containsKey(name)) {
					params.put(name, value);
				}
				if ("data".equals(name)) {
					callData = value;
				}
			}
			String timestamp = params.get("timestamp");
			if (!StringUtils.isEmpty(timestamp)) {
				// The sign covers the data field's value; without a data field the signed string
				// carries null.
				params.put("sign", computeSignWithData(timestamp, params.get("data")));
			}
			for (Map.Entry<String, String> entry : params.entrySet()) {
				formBuilder.add(entry.getKey(), entry.getValue().toString());
			}
			// Replaces the original body; fields go out in the map's iteration order, not the
			// original form order.
			requestBuilder.post(formBuilder.build());
		} else if ("GET".equals(method)) {
			HttpUrl.Builder urlBuilder = request.url().newBuilder();
			String timestamp = params.get("timestamp");
			if (!StringUtils.isEmpty(timestamp)) {
				params.put("sign", computeSign(timestamp));
			}
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// setQueryParameter replaces any same-named value already in the URL.
				urlBuilder.setQueryParameter(entry.getKey(), entry.getValue());
			}
			requestBuilder.url(urlBuilder.build());
		} else if (body instanceof MultipartBody) {
			MultipartBody.Builder formBuilder = new MultipartBody.Builder();
			formBuilder.setType(MultipartBody.FORM);
			List<String> formNames = new ArrayList<>();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				formBuilder.addFormDataPart(entry.getKey(), entry.getValue());
				// Builds the exact Content-Disposition text a part with this key carries, e.g.
				// form-data; name="uid", to spot original parts that the common parameters
				// replace.
				StringBuilder headerBuilder = new StringBuilder("form-data; name=");
				headerBuilder = appendQuotedValue(headerBuilder, entry.getKey());
				formNames.add(headerBuilder.toString());
			}
			String callData = null;

			for (MultipartBody.Part part : ((MultipartBody) body).parts()) {
				Headers headers = part.headers();
				if (headers != null && formNames.contains(headers.get("Content-Disposition"))) {
					continue;
				}

				// The data part is read into a string so it can be signed, then re-added as a
				// plain form part; if reading fails the part is left out.
				if (headers != null && "form-data; name=\"data\"".equals(headers.get("Content-Disposition"))) {
					Buffer buffer = new Buffer();
					try {
						part.body().writeTo(buffer);
						callData = buffer.readString(Charset.defaultCharset());
						formBuilder.addFormDataPart("data", callData);
					} catch (IOException e) {
					}
					continue;
				}
				// Any other part, such as a file, is copied unchanged after the parameter parts.
				formBuilder.addPart(part);
			}
			String timestamp = params.get("timestamp");
			if (callData != null) {
				formBuilder.addFormDataPart("sign", computeSignWithData(timestamp, callData));
			} else {
				formBuilder.addFormDataPart("sign", computeSign(timestamp));
			}
			// Asks the server not to compress the response.
			requestBuilder.addHeader("Accept-Encoding", "identity");
			requestBuilder.post(formBuilder.build());
		}
		return requestBuilder.build();
	}

	/**
	 * 线程切换的 Transformer
	 *
	 * @param <T>
	 * @return
	 */
	public static <T> Observable.Transformer<T, T> ioMainTransformer() {
		// onTerminateDetach drops references to upstream and subscriber once the stream ends; work
		// is subscribed on IO and results are observed on the main thread.
		return observable -> observable.onTerminateDetach()
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io());
	}


}
