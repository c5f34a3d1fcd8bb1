package com.norvario.network.request;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public final class BaseRequest$Builder {
    String url;
    public Map<String, Object> params = new ArrayMap();
    /**
     * 60 * 1000 = 60000, passed unchanged to getRetrofit; multipart uploads do not use it.
     */
    long timeout = 60*1000;

    private BaseRequest$Method method;

    public final BaseRequest$Builder setTimeout(long timeout){
        this.timeout = timeout;
        return this;
    }

    /**
     * get, post and postMulti each overwrite both method and url, so the last call wins.
     */
    public final BaseRequest$Builder post(String str) {
        this.method = BaseRequest$Method.POST;
        this.url = str;
        return this;
    }

    /**
     * A duplicate key replaces the earlier value.
     */
    public final BaseRequest$Builder addParam(String str, Object obj) {
        this.params.put(str, obj);
        return this;
    }

    /**
     * Null or empty maps are ignored; incoming keys overwrite existing ones.
     */
    public final BaseRequest$Builder addParams(Map<String, Object> params) {
        if (params != null && params.size() > 0) {
            this.params.putAll(params);
        }
        return this;
    }

    public final BaseRequest build() {
        BaseRequest currentRequest = null;
        // One of get, post or postMulti must be called first: switching on a null method throws
        // NullPointerException. A method without a branch here makes build() return null.
        switch (this.method) {
            case GET:
                currentRequest = new GetRequest(this);
                break;
            case POST:
                currentRequest = new PostRequest(this);
                break;
            case POST_MULTI:
                currentRequest = new PostMultiRequest(this);
                break;
        }
        return currentRequest;
    }

    public final BaseRequest$Builder get(String str) {
        this.method = BaseRequest$Method.GET;
        this.url = str;
        return this;
    }

    public final BaseRequest$Builder postMulti(String str) {
        this.method = BaseRequest$Method.POST_MULTI;
        this.url = str;
        return this;
    }
}
