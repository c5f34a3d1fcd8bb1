/*
 * Base for fluent HTTP requests. Builder collects the URL, method, parameters and timeout, and
 * build picks a GET, POST or multipart subclass. subscribe then derives a Gson TypeToken from the
 * observer's generic argument through Utils.getTypeArgument and hands both to the subclass's
 * doSubscribe, which performs the call. When no type argument is found, the token passed is null.
 * Nothing is sent until subscribe or execute on the built request is called.
 */
package com.norvario.network.request;

import android.support.v4.util.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.norvario.network.Utils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;

public abstract class BaseRequest {
    String url;
    Map<String, Object> params;
    long timeout;
    /**
     * Starts null; subclasses pass it unchanged to HttpClient's Retrofit getters.
     */
    String baseUrl = null;


    BaseRequest(Builder builder) {
        super();
        this.url = builder.url;
        // The builder's map is shared, not copied, so params added to the builder after build also
        // change this request.
        this.params = builder.params;
        this.timeout = builder.timeout;
    }

    public final <T> Subscription subscribe(final Observer<T> observer) {
        Type type = Utils.getTypeArgument(observer);
        return doSubscribe(observer, type != null ? (TypeToken<T>) TypeToken.get(type) : null);
    }

    /**
     * Alias for subscribe with the same result.
     */
    public final <T> Subscription execute(Observer<T> observer) {
        return subscribe(observer);
    }

    abstract <T> Subscription doSubscribe(Observer<T> observer, TypeToken<T> typeToken);

    enum Method {
        GET,
        POST,
        POST_MULTI,
        DOWNLOAD
    }

    /**
     * Shared no-op Action1 singleton whose call ignores its argument.
     */
    static final class IgnoreAction implements Action1 {
        static final Action1 INSTANCE = new IgnoreAction();

        private IgnoreAction() {
        }

        @Override
        public final void call(Object obj) {
        }
    }

    public static final class Builder {
        String url;
        /**
         * Keyed by name; adding a repeated key replaces the earlier value.
         */
        public Map<String, Object> params = new ArrayMap();
        /**
         * 60 * 1000 = 60000, passed unchanged to getResponseRetrofit; multipart uploads do not use it.
         */
        long timeout = 60*1000;

        /**
         * Set by get, post or postMulti; the last of these calls wins, along with its url.
         */
        private Method method;

        public final Builder setTimeout(long timeout){
            this.timeout = timeout;
            return this;
        }

        public final Builder post(String url) {
            this.method = Method.POST;
            this.url = url;
            return this;
        }

        public final Builder addParam(String key, Object value) {
            this.params.put(key, value);
            return this;
        }

        public final Builder addParams(Map<String, Object> params) {
            // Null or empty maps are ignored; other maps overwrite entries with the same names.
            if (params != null && params.size() > 0) {
                this.params.putAll(params);
            }
            return this;
        }

        public final BaseRequest build() {
            BaseRequest currentRequest = null;
            // If no method setter was called, method is null and the switch throws
            // NullPointerException; DOWNLOAD matches no case, so build returns null.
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

        public final Builder get(String url) {
            this.method = Method.GET;
            this.url = url;
            return this;
        }

        public final Builder postMulti(String url) {
            this.method = Method.POST_MULTI;
            this.url = url;
            return this;
        }

        // 页面使用的等价写法

        public final Builder param(String key, Object value) {
            return addParam(key, value);
        }

        public final Builder params(Map<String, Object> params) {
            return addParams(params);
        }

        /**
         * Files go into params like any other value; PostMultiRequest is what turns File values
         * into file parts.
         */
        public final Builder addFile(String key, File file) {
            return addParam(key, file);
        }

        public final Builder timeout(long timeout) {
            return setTimeout(timeout);
        }

        /**
         * Both request and execute only build the request; sending starts when the result is
         * subscribed.
         */
        public final BaseRequest request() {
            return build();
        }

        public final BaseRequest execute() {
            return build();
        }
    }
}
