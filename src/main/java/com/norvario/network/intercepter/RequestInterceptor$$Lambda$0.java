package com.norvario.network.intercepter;

import okhttp3.MultipartBody;

import rx.functions.Action1;

/**
 * Adds each received part to the captured multipart builder.
 */
final /* synthetic */ class RequestInterceptor$$Lambda$0 implements Action1 {
    private MultipartBody.Builder builder;

    private RequestInterceptor$$Lambda$0(MultipartBody.Builder builder) {
        this.builder = builder;
    }

    @Override
    public final void call(Object obj) {
        this.builder.addPart((MultipartBody.Part) obj);
    }
}
