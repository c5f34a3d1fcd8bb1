/*
 * OkHttp interceptor that builds log text for POST form parameters and headers, the URL, the
 * content type and text or JSON response bodies, then returns the response. Apart from string
 * building, its only effect is on 200 replies with a text or JSON body, whose body is read fully
 * and swapped for an in-memory copy with the same content type. All other requests and responses
 * pass through unchanged.
 */
package com.norvario.network.intercepter;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LogResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        StringBuilder requestParamsBuilder = new StringBuilder();
        // Only POST requests that have a body are examined; for a body that is not a form the
        // builder stays empty.
        if (requestBody!=null && request.method().equals("POST")){
            if (requestBody instanceof FormBody){
                FormBody formBody = (FormBody) requestBody;
                for (int i = 0; i < formBody.size(); i++){
                    // Pairs stay percent-encoded here and end with a comma, e.g. a=1 and b=2 give
                    // a=1,b=2, before being URL-decoded below.
                    requestParamsBuilder.append(formBody.encodedName(i)+"=" +formBody.encodedValue(i)+",");
                }
            }
            // 日志内容只被拼接，并未输出
            new StringBuilder("  \n").append(URLDecoder.decode(requestParamsBuilder.toString()));
            new StringBuilder("  \n").append(request.headers().toString());
        }

        Response response = chain.proceed(request);
        int code = response.code();
        ResponseBody body = response.body();
        String url = response.request().url().toString();
        new StringBuilder("url : \n").append(url);

        // Non-200 replies and null bodies are returned untouched.
        if (code == HttpURLConnection.HTTP_OK && body != null) {
            MediaType contentType = body.contentType();
            new StringBuilder("contentType: \n").append(contentType != null ? contentType.toString() : "未知");
            if (contentType != null && ("text".equals(contentType.type()) || "json".equals(contentType.subtype()))) {
                // string() consumes the one-shot body, so the response is rebuilt from this text;
                // without the rebuild, later readers would find the body already exhausted.
                String content = body.string();
                if (content != null) {
                    new StringBuilder("Response : \n").append(content);
                    ResponseBody responseBody = ResponseBody.create(contentType, content);
                    response = response.newBuilder().body(responseBody).build();
                }
            }
        }

        return response;
    }
}
