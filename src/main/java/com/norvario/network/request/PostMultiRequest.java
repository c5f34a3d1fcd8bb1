/*
 * Builds a multipart form body from params and uploads it through ApiService.upload, using a
 * Retrofit from getRetrofit with baseUrl. It then parses each body into the observer's type and
 * delivers it on the shared io/main schedulers, as the other requests do.
 */
package com.norvario.network.request;

import com.google.gson.reflect.TypeToken;
import com.norvario.network.ApiService;
import com.norvario.network.HttpClient;
import com.norvario.network.Utils;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.Subscription;

public class PostMultiRequest extends BaseRequest {
    PostMultiRequest(Builder builder) {
        super(builder);
    }

    @Override
    public final <T> Subscription doSubscribe(Observer<T> observer, TypeToken<T> type) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry entry : this.params.entrySet()) {
            Object value = entry.getValue();
            String key = (String) entry.getKey();
                    // Text values become plain form fields; values of any other type, such as
                    // Integer, Boolean or null, match none of the three checks and are dropped.
                    if (value instanceof CharSequence) {
                        builder.addFormDataPart(key, value.toString());
                    }
                    if (value instanceof File) {
                        builder.addFormDataPart(key, ((File) value).getName(), RequestBody.create(MediaType.parse("image/*"), (File) value));
                    }
//                    bytes
                    if (value instanceof byte[]) {
                        // Byte arrays get a name from the current millis plus .jpg, e.g. millis
                        // 1234 gives 1234.jpg, so two arrays added in the same millisecond share a
                        // name.
                        builder.addFormDataPart(key, System.currentTimeMillis() + ".jpg",
                                RequestBody.create(MediaType.parse("image/*"), (byte[]) value));
                    }
        }
        return HttpClient.getInstance().getRetrofit(baseUrl).create(ApiService.class).upload(url,builder.build())
                .map(body -> Utils.parseResponse(body, type))
                .compose(Utils.ioMainTransformer()).subscribe(observer);
    }
}
