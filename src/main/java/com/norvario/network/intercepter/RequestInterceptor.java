package com.norvario.network.intercepter;

import android.support.annotation.NonNull;

import com.norvario.network.Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // Common params are fetched on every request, so a change to them applies from the next
        // call on.
        return chain.proceed(Utils.signRequest(chain.request(), Utils.buildCommonParams()));
    }
}
