package com.norvario.network;

/**
 * 请求失败的原因，message 为可展示的说明
 */
public class HttpThrowable extends Exception {

    public String message;

    public HttpThrowable(Throwable cause) {
        super(cause);
        this.message = cause.getMessage();
    }
}
