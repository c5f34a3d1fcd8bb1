/*
 * OkHttp interceptor that passes each outgoing request and freshly built common parameters to
 * Utils.signRequest, then proceeds with whatever request that returns.
 */
package com.norvario.network.intercepter;

import android.support.annotation.NonNull;

import com.norvario.network.Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Response;

import rx.functions.Action1;

public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        return chain.proceed(Utils.signRequest(chain.request(), Utils.buildCommonParams()));
    }

    /**
     * Adds each emitted object to the held multipart builder; the cast to MultipartBody.Part
     * throws ClassCastException for any other type.
     */
    static final class AddPartAction implements Action1 {
        private MultipartBody.Builder builder;

        private AddPartAction(MultipartBody.Builder builder) {
            this.builder = builder;
        }

        @Override
        public final void call(Object obj) {
            this.builder.addPart((MultipartBody.Part) obj);
        }
    }
}
