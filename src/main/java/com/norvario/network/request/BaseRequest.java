package com.norvario.network.request;

import com.google.gson.reflect.TypeToken;
import com.norvario.network.Utils;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Observer;
import rx.Subscription;

public abstract class BaseRequest {
    String url;
    Map<String, Object> params;
    long timeout;
    String baseUrl = null;


    BaseRequest(BaseRequest$Builder builder) {
        super();
        this.url = builder.url;
        // The map is shared with the builder, not copied, so adding params to the builder after
        // build() also changes this request.
        this.params = builder.params;
        this.timeout = builder.timeout;
    }

    public final <T> Subscription subscribe(final Observer<T> observer) {
        // The type comes from the observer's generic type; when it cannot be resolved, doSubscribe
        // receives a null token.
        Type type = Utils.getObserverType(observer);
        return doSubscribe(observer, type != null ? (TypeToken<T>) TypeToken.get(type) : null);
    }

    abstract <T> Subscription doSubscribe(Observer<T> observer, TypeToken<T> typeToken);
}
