/*
 * Process-wide factory for Retrofit instances and request builders. Every OkHttp client starts
 * from newOkHttpBuilder with 60-second timeouts and the request and log interceptors;
 * getResponseRetrofit also adds ResponseInterceptor, while getPlainRetrofit and buildRetrofit do
 * not. Instances with the default timeout are cached per base URL in two maps, and other timeouts
 * get a fresh instance per call. An empty URL falls back to the mutable baseUrl field, so
 * setBaseUrl changes where later empty-URL calls go.
 */
package com.norvario.network;

import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.norvario.network.NRequest.NBaseRequest;
import com.norvario.network.NRequest.download.DownloadResult;
import com.norvario.network.intercepter.LogResponseInterceptor;
import com.norvario.network.intercepter.RequestInterceptor;
import com.norvario.network.intercepter.ResponseInterceptor;
import com.norvario.network.request.BaseRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient  {
	/**
	 * Fallback for every empty or null URL given to the Retrofit getters, and the cache key in
	 * that case.
	 */
	private String baseUrl = "https://api.example/";

	private static volatile HttpClient instance = null;


	/**
	 * Cache for getResponseRetrofit keyed by the resolved base URL; filled only for timeout 60000
	 * or 0.
	 */
	private ArrayMap<String, Retrofit> responseRetrofits;
	/**
	 * Same caching as responseRetrofits, for instances built without ResponseInterceptor.
	 */
	private ArrayMap<String, Retrofit> plainRetrofits;

	private HttpClient() {
		responseRetrofits = new ArrayMap<>();
		plainRetrofits = new ArrayMap<>();
	}

	public static HttpClient getInstance() {
		// Double-checked locking; the volatile field makes the constructed instance visible to
		// threads that skip the lock.
		if (instance == null) {
			synchronized (HttpClient.class) {
				if (instance == null) {
					instance = new HttpClient();
				}
			}
		}
		return instance;
	}

	public static <T> NBaseRequest.Builder<T> newRequestBuilder(Class<T> clazz) {
		return new NBaseRequest.Builder<T>(clazz);
	}

	static public NBaseRequest<DownloadResult> downloadRequest(String url, String localFilePath) {
		return downloadRequest(DownloadResult.class, url, localFilePath);
	}

	static <T> NBaseRequest<T> downloadRequest(Class<T> resultType, String url, String localFilePath) {
		Uri uri = Uri.parse(url);
		String baseUrl = uri.getScheme() + "://" + uri.getAuthority() + "/";
		String path = uri.getPath();
        return new NBaseRequest.Builder<T>(resultType).setBaseUrl(baseUrl)
				.download(path)
				.setFilePath(localFilePath)
				.build();
	}

	static public BaseRequest.Builder postRequest(String url) {
		return new BaseRequest.Builder()
				.post(url);
	}

	static public BaseRequest.Builder getRequest(String url) {
		return new BaseRequest.Builder()
				.get(url);
	}

	// Form
	static public BaseRequest.Builder formRequest(String url) {
		return new BaseRequest.Builder()
				.postMulti(url);
	}

	// 页面使用的请求入口：GET 查询、表单 POST（字段 data）、multipart 上传；结果类型取自订阅者的泛型参数

	static public BaseRequest.Builder request(String url) {
		return new BaseRequest.Builder().get(url);
	}

	static public BaseRequest.Builder get(String url) {
		return new BaseRequest.Builder().get(url);
	}

	static public BaseRequest.Builder post(String url) {
		return new BaseRequest.Builder().post(url);
	}

	static public BaseRequest.Builder upload(String url) {
		return formRequest(url);
	}

	// 指定结果类型的请求：结果为响应的 data 转成 clazz

	public static <T> NBaseRequest.Builder<T> withType(Class<T> clazz) {
		return newRequestBuilder(clazz);
	}

	// -------------------------------------------------------------------------

	private static OkHttpClient.Builder newOkHttpBuilder() {
		// Base for every client: 60-second timeouts, then RequestInterceptor and
		// LogResponseInterceptor in that order; callers append further interceptors after these.
		return new OkHttpClient.Builder()
                .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                .readTimeout(60000L, TimeUnit.MILLISECONDS)
                .writeTimeout(60000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new LogResponseInterceptor());

    }

	private static Retrofit.Builder newRetrofitBuilder(OkHttpClient client) {
		return new Retrofit.Builder()
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.client(client);
	}

	// -------------------------------------------------------------------------

	/**
	 * 带 ResponseInterceptor 的 Retrofit，默认超时时按 url 缓存
	 *
	 * @param timeout 超时
	 * @return
	 */
	public final Retrofit getResponseRetrofit(String url, long timeout) {
		url = TextUtils.isEmpty(url) ? baseUrl : url;
		Retrofit retrofit;
		// 60000 and 0 both mean the default and share the cached instance; timeout 30000, for
		// example, builds an uncached client whose three timeouts override the 60-second base.
		if (60000L == timeout || timeout == 0) {
			retrofit = responseRetrofits.get(url);
			if (retrofit == null) {
				// ResponseInterceptor is added after the two base interceptors, so it runs last
				// among them on the way out.
				OkHttpClient okHttpClient = newOkHttpBuilder()
						.addInterceptor(new ResponseInterceptor())
						.build();
				retrofit = newRetrofitBuilder(okHttpClient)
						.baseUrl(url).build();
				responseRetrofits.put(url, retrofit);
			}
		} else {
			OkHttpClient okHttpClient = newOkHttpBuilder()
					.addInterceptor(new ResponseInterceptor())
					.connectTimeout(timeout, TimeUnit.MILLISECONDS)
					.readTimeout(timeout, TimeUnit.MILLISECONDS)
					.writeTimeout(timeout, TimeUnit.MILLISECONDS)
					.build();
			retrofit = newRetrofitBuilder(okHttpClient)
					.baseUrl(url).build();
		}
		return retrofit;
	}

	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public final String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * 默认超时的带 ResponseInterceptor 的 Retrofit
	 *
	 * @return
	 */
	public final Retrofit getRetrofit(String baseUrl) {
		// Equivalent to getResponseRetrofit with timeout 60000, so the result comes from or goes
		// into the cache.
		return getResponseRetrofit(baseUrl, 60000L);
	}

	//-------------------------------------------------------------------------

	/**
	 * 不带 ResponseInterceptor 的 Retrofit，默认超时时按 url 缓存
	 *
	 * @param timeout 超时
	 * @return
	 */
	public final Retrofit getPlainRetrofit(String url, long timeout) {
		url = TextUtils.isEmpty(url) ? baseUrl : url;
		Retrofit retrofit;
		// Same default-timeout rule as getResponseRetrofit, but cached in plainRetrofits.
		if (60000L == timeout || timeout == 0) {
			retrofit = plainRetrofits.get(url);
			if (retrofit == null) {
				OkHttpClient okHttpClient = newOkHttpBuilder()
						.build();
				retrofit = newRetrofitBuilder(okHttpClient)
						.baseUrl(url).build();
				plainRetrofits.put(url, retrofit);
			}
		} else {
			OkHttpClient okHttpClient = newOkHttpBuilder()
					.connectTimeout(timeout, TimeUnit.MILLISECONDS)
					.readTimeout(timeout, TimeUnit.MILLISECONDS)
					.writeTimeout(timeout, TimeUnit.MILLISECONDS)
					.build();
			retrofit = newRetrofitBuilder(okHttpClient)
					.baseUrl(url).build();
		}
		return retrofit;
	}

	//-------------------------------------------------------------------------
	public final Retrofit buildRetrofit(String baseUrl, long timeout) {
		// Never cached: each call builds a new client and Retrofit.
		baseUrl = TextUtils.isEmpty(baseUrl) ? this.baseUrl : baseUrl;
		OkHttpClient.Builder builder = newOkHttpBuilder();
		// Only the connect and read timeouts are overridden; the write timeout stays at 60
		// seconds.
		if (60000L != timeout && timeout != 0) {
			builder.connectTimeout(timeout, TimeUnit.MILLISECONDS)
					.readTimeout(timeout, TimeUnit.MILLISECONDS);
		}
		OkHttpClient okHttpClient = builder.build();
		return newRetrofitBuilder(okHttpClient)
				.baseUrl(baseUrl).build();
	}

}
