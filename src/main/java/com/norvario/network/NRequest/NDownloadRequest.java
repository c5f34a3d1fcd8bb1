/*
 * Downloads a response body and writes its bytes to filePath, then reports the result to the
 * observer either as the saved File or as a small success JSON object converted to responseType.
 * No business envelope is checked; the raw body goes straight to the file writer.
 */
package com.norvario.network.NRequest;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norvario.common.utils.CloseUtils;
import com.norvario.network.ApiService;
import com.norvario.network.HttpClient;
import com.norvario.network.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

class NDownloadRequest<T> extends NBaseRequest<T> {

    NDownloadRequest(Builder<T> builder) {
        super(builder);
    }

    @Override
    final Subscription execute(Observer<? super T> observer) {

        // Runs inside map, so any exception thrown here reaches the observer's onError instead of
        // a result.
        Func1<ResponseBody, T> saveFile = new Func1<ResponseBody, T>() {
            @Override
            public T call(ResponseBody responseBody) {

                MediaType mediaType = responseBody.contentType();
                String mediaTypeStr = "文件类型: ";
                if (mediaType == null) mediaTypeStr += "未知类型";
                else mediaTypeStr += mediaType.toString();
                InputStream inputStream = responseBody.byteStream();
                OutputStream outputStream = null;
                BufferedOutputStream bufferedOutputStream = null;
                try {
                    // Creates or overwrites the file at filePath; a failure to open or write it
                    // becomes a RuntimeException with a fixed message.
                    outputStream = new FileOutputStream(new File(filePath));
                    bufferedOutputStream = new BufferedOutputStream(outputStream);

                    byte[] data = new byte[8192];//8Kb
                    int len = 0;
                    // Reads in 8192-byte chunks and writes only len bytes, so a short final chunk
                    // is not padded.
                    while ((len = inputStream.read(data)) != -1) {
                        bufferedOutputStream.write(data, 0, len);
                    }
                    bufferedOutputStream.flush();

                    // For non-File response types, this object holds success and destFilePath and
                    // is converted to responseType.
                    JsonObject object = new JsonObject();
                    object.addProperty("success", true);
                    object.addProperty("destFilePath", filePath);
                    // A File result is the saved file itself.
                    return responseType == File.class ? (T) new File(filePath)
                            : Utils.fromJsonElement(object, TypeToken.get(responseType));
                } catch (IOException e) {
                    throw new RuntimeException("下载失败， IO 异常");
                } finally {
                    // Both streams are closed in every case, including after an IOException.
                    CloseUtils.closeIO(outputStream);
                    CloseUtils.closeIO(bufferedOutputStream);
                }
            }
        };

        ApiService apiService = HttpClient.getInstance().buildRetrofit(baseUrl, timeout).create(ApiService.class);
        // Download uses buildRetrofit rather than getPlainRetrofit, which the other requests use.
        Observable<T> observable = apiService.download(url).map(saveFile);
        return observable.compose(Utils.ioMainTransformer()).subscribe(observer);
    }
}
