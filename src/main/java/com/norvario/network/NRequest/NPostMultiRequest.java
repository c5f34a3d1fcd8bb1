/*
 * Builds a multipart form from the request params and uploads it to url, then unwraps the result
 * envelope the same way the GET and POST requests do: nonzero codes become errors and data is
 * converted to responseType.
 */
package com.norvario.network.NRequest;

import com.google.gson.reflect.TypeToken;
import com.norvario.network.ApiService;
import com.norvario.network.HttpClient;
import com.norvario.network.Utils;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

class NPostMultiRequest<T> extends NBaseRequest<T> {

    NPostMultiRequest(Builder<T> builder) {
        super(builder);
    }

    @Override
    final Subscription execute(Observer<? super T> observer) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each value is dispatched by type: CharSequence becomes a text field, File a file part,
        // byte[] an image part; values of any other type, such as Integer, are silently left out.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object object = entry.getValue();
            String key = entry.getKey();
            if (object instanceof CharSequence) {
                builder.addFormDataPart(key, object.toString());
            }

            if (object instanceof File) {
                File file = (File) object;
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),
                        (File) object);
                String fileName = file.getName();
                // The part's filename is the file's own name, so it must exist on disk when the
                // body is written.
                builder.addFormDataPart(key, fileName, requestBody);
            }

            if (object instanceof byte[]) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"),
                        (byte[]) object);
                // Byte arrays carry no name, so the filename is the current time in milliseconds
                // with a .jpg suffix.
                builder.addFormDataPart(key, System.currentTimeMillis() + ".jpg", requestBody);
            }
        }
        ApiService apiService = HttpClient.getInstance().getPlainRetrofit(baseUrl, timeout).create(ApiService.class);
        TypeToken<T> typeToken = TypeToken.get(responseType);
        Observable<T> observable = apiService.uploadFile(url, builder.build())
                .filter(result -> checkResult(result))
                .map(result -> result.data)
                .map(data -> Utils.fromJsonElement(data, typeToken));
        return observable.compose(Utils.ioMainTransformer()).subscribe(observer);
    }
}
