/*
 * Defines network requests that a nested builder configures with a response type, base and
 * relative URL, timeout, parameters, destination file path and exactly one request method, and
 * then turns into the matching subclass. Callers get results by subscribing with an Observer or
 * with callbacks; every subscribe overload hands off to the subclass's execute, which starts the
 * call and returns its Subscription. The subclasses that read a result envelope share checkResult
 * so that a nonzero business code becomes an error.
 */
package com.norvario.network.NRequest;

import android.support.v4.util.ArrayMap;

import com.norvario.network.api.ApiDataEntity;
import com.norvario.network.exception.BusinessErrorException;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.internal.util.ActionSubscriber;

/**
 * 用途：网络请求基类
 */
public abstract class NBaseRequest<T> {

    /**
     * Copied from the builder at construction; params holds the same map object as the builder, so
     * keys added to the builder after build() also reach this request.
     */
    Class<T> responseType;
    String baseUrl;
    String url;
    long timeout;
    Map<String, Object> params;
    String filePath;

    NBaseRequest(Builder<T> builder) {
        responseType = builder.responseType;
        baseUrl = builder.baseUrl;
        url = builder.url;
        timeout = builder.timeout;
        params = builder.params;
        filePath = builder.filePath;
    }

    /**
     * Returns true for code 0 so it can serve as a filter predicate that passes every successful
     * envelope; any other code throws BusinessErrorException carrying code and msg, which the Rx
     * chain delivers to the observer's onError.
     */
    static boolean checkResult(ApiDataEntity result) {
        if (result.code != 0) {
            throw new BusinessErrorException(result.code, result.msg);
        }
        return true;
    }

    public final Subscription subscribe(Observer<T> observer) {
        return execute(observer);
    }

    /**
     * Error and completion events are ignored here, so a failed request is silent to the caller; a
     * null onNext is rejected before execute, so no request starts.
     */
    public final Subscription subscribe(Action1<T> onNext) {
        // 未指定时忽略错误和完成事件
        Action1<Throwable> defaultOnError = throwable -> {
        };
        Action0 onCompleted = Actions.empty();
        if (onNext == null) {
            throw new IllegalArgumentException("onNext can not be null");
        }
        Action1<Throwable> onError = defaultOnError == null ? throwable -> {
        } : defaultOnError;
        return execute(new ActionSubscriber<T>(onNext, onError, onCompleted));
    }

    /**
     * Unlike the single-callback form, onNext is not checked for null here; completion is still
     * ignored.
     */
    public final Subscription subscribe(Action1<T> onNext, Action1<Throwable> onError) {
        Action0 onCompleted = Actions.empty();
        return execute(new ActionSubscriber<T>(onNext, onError, onCompleted));
    }

    /**
     * Each subclass builds its call, applies Utils.ioMainTransformer and subscribes the given
     * observer, so the returned Subscription can cancel the request.
     */
    abstract Subscription execute(Observer<? super T> observer);

    /**
     * One constant per subclass; build() maps each to its request type.
     */
    enum Method {
        GET, POST, POST_MULTI, DOWNLOAD,
    }

    public static final class Builder<V> {

        Class<V> responseType;
        String baseUrl;
        String url;
        /**
         * Used unless setTimeout or timeout is called, and passed as is to HttpClient.
         */
        long timeout = 60000;
        public Map<String, Object> params = new ArrayMap<>();
        private Method method;
        String filePath;

        public Builder(Class<V> responseType) {
            this.responseType = responseType;
        }

        /**
         * Every URL-setting method (get, postMultipart, download, url) calls this, so calling two
         * of them on one builder throws.
         */
        private void setMethod(Method method) {
            if (this.method != null) {
                throw new RuntimeException("请求方式重复指定！");
            }
            this.method = method;
        }

        // 地址中包含 baseUrl 时去掉该部分
        private void setUrl(String url) {
            // Only strips when baseUrl is already set, so setBaseUrl must come before get,
            // download or postMultipart; with base "api/" and url "api/user", url becomes "user",
            // and every occurrence of the base is removed.
            if (baseUrl == null || !url.contains(baseUrl)) {
                this.url = url;
            } else {
                this.url = url.replace(baseUrl, "");
            }
        }

        public final Builder<V> setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public final Builder<V> setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public final Builder<V> addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /**
         * A null or empty map is a no-op; keys that already exist are overwritten by the new
         * values.
         */
        public final Builder<V> addParams(Map<String, Object> params) {
            if (params != null && params.size() > 0) {
                this.params.putAll(params);
            }
            return this;
        }

        public final NBaseRequest<V> build() {
            NBaseRequest<V> request = null;
            // A method must be chosen first; with none set, switching on the null enum throws
            // NullPointerException.
            switch (method) {
                case GET:
                    request = new NGetRequest<>(this);
                    break;

                case POST:
                    request = new NPostRequest<>(this);
                    break;

                case POST_MULTI:
                    request = new NPostMultiRequest<>(this);
                    break;

                case DOWNLOAD:
                    request = new NDownloadRequest<>(this);
                    break;
            }
            return request;
        }

        public final Builder<V> get(String url) {
            setMethod(Method.GET);
            setUrl(url);
            return this;
        }

        public final Builder<V> postMultipart(String url) {
            setMethod(Method.POST_MULTI);
            setUrl(url);
            return this;
        }

        /**
         * Read only by the download request as the destination of the saved body.
         */
        public final Builder<V> setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public final Builder<V> download(String url) {
            setMethod(Method.DOWNLOAD);
            setUrl(url);
            return this;
        }

        // 页面使用的等价写法；url 为 multipart 上传地址

        public final Builder<V> params(Map<String, Object> params) {
            return addParams(params);
        }

        public final Builder<V> timeout(long timeout) {
            return setTimeout(timeout);
        }

        public final Builder<V> url(String url) {
            // Claims the multipart method as well, so it cannot be combined with get or download
            // on the same builder.
            return postMultipart(url);
        }

        /**
         * Only builds the request; nothing is sent until one of the subscribe methods is called.
         */
        public final NBaseRequest<V> execute() {
            return build();
        }
    }
}
