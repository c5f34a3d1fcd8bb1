/*
 * Unwraps JSON envelopes on 200 responses and turns server error codes into
 * BusinessErrorException. A 200 body that is not an APK is parsed as JSON. Code 0 replaces the
 * body with the data field, and a missing code keeps the whole text. The token codes and any other
 * code throw. Non-200 responses and APK downloads pass through unchanged, and text that fails to
 * parse as JSON becomes a BusinessErrorException with code 0.
 */
package com.norvario.network.intercepter;

import android.support.annotation.NonNull;

import com.norvario.network.exception.BusinessErrorException;
import com.norvario.network.exception.NetError;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将数据解包，过滤token失效接口和处理外部异常
 *
 */
public class ResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        try {
            int code = response.code();
            if (code == HttpURLConnection.HTTP_OK) {
                //code == 200
                ResponseBody body = response.body();
                // A 200 with no body throws with code 200, which maps to the NoneContent message.
                if (body == null) {
                    //直接抛出异常
                    NetError netError = NetError.getNetErrorByCode(code);
                    throw new BusinessErrorException(code, netError.errorInfo);
                }
                //这里只是对Apk文件做了判断，如果后序遇到下载图片文件也要做判断，请仔细
                MediaType contentType = body.contentType();
                // A null content type counts as non-APK, so such bodies are read as JSON too.
                if (contentType == null || !"application/vnd.android.package-archive".equals(contentType.toString())) {
                    String content = body.string();
                    if (content != null) {
                        JSONObject jsonObject = new JSONObject(content);
                        //jsonObject中有code和msg数据
                        int status = jsonObject.optInt("code", -1);
                        if (status == 0) {
                            // optString turns an object or array data value into its JSON text,
                            // which downstream parsing then receives as the new body.
                            ResponseBody responseBody = ResponseBody.create(contentType, jsonObject.optString("data"));
                            response = response.newBuilder().body(responseBody).build();
                        } else if (status == NetError.RefreshTokenError.errorCode || status == 10204) {
                            //对已知错误进行处理
                            NetError netError = NetError.getNetErrorByCode(NetError.RefreshTokenError.errorCode);
                            // Both 10207 and 10204 are reported as 10207 with the re-login
                            // message.
                            throw new BusinessErrorException(netError.errorCode, netError.errorInfo);
                        } else if (status == -1) { //直接返回的json数据不含有code
                            ResponseBody responseBody = ResponseBody.create(contentType, content);
                            response = response.newBuilder().body(responseBody).build();
                        } else { //额外的错误状态码和message
                            String message = jsonObject.optString("msg");
                            NetError netError = NetError.getNetErrorByCode(status);
                            // Known codes get the enum message plus the code, e.g. 10500 gives the
                            // SERVICE_EXCEPTION text followed by (10500); unknown codes keep the
                            // server's msg unchanged.
                            if (netError.errorCode != -1){
                                message = netError.errorInfo+ "("+status+")";
                            }
                            throw new BusinessErrorException(status, message);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            //包装异常
            String url = chain.request().url().toString();
            // Parse failures on URLs containing ComputationalEvaluation carry that word as the
            // message; all others carry an empty message, both with code 0.
            if (url.contains("ComputationalEvaluation")){
                throw new BusinessErrorException(0, "ComputationalEvaluation");
            } else {
                throw new BusinessErrorException(0, "");
            }
        }

        return response;
    }
}
