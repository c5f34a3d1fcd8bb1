package com.norvario.network;

import android.content.Context;

import rx.Subscriber;

/**
 * 请求结果回调，交给 NBaseRequest.execute：结果回调 onSuccess(结果, null)，出错回调 onFailure
 */
public abstract class HttpRequestCallback<T> extends Subscriber<T> {

    /**
     * @param data    结果
     * @param message 服务器的说明，没有时为 null
     */
    protected abstract void onSuccess(T data, String message);

    protected abstract void onFailure(HttpThrowable throwable);

    @Override
    public void onNext(T data) {
        onSuccess(data, null);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(new HttpThrowable(e));
    }

    @Override
    public void onCompleted() {
    }

    /**
     * 只关心结果的回调；其余方法给出可由子类改写的码值和文字
     */
    public abstract static class SimpleCallback<T> extends HttpRequestCallback<T> {

        public abstract void onSuccess(T data);

        @Override
        protected final void onSuccess(T data, String message) {
            onSuccess(data);
        }

        public int getErrorCode() {
            return -1;
        }

        public int getSuccessCode() {
            return 0;
        }

        public String getCancelMsg() {
            return "";
        }

        public String getMessage() {
            return "";
        }

        public void onWarning(String message, int code) {
        }

        protected Context getContext() {
            return null;
        }
    }
}
