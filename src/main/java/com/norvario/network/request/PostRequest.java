/*
 * Sends params as a POST through ApiService, using a Retrofit from getResponseRetrofit with this
 * request's baseUrl and timeout. It parses each body into the observer's type in the map step and
 * applies the shared io/main transformer before subscribing.
 */
package com.norvario.network.request;

import com.google.gson.reflect.TypeToken;
import com.norvario.network.ApiService;
import com.norvario.network.HttpClient;
import com.norvario.network.Utils;

import rx.Observer;
import rx.Subscription;

/**
 * POST 请求
 */

class PostRequest extends BaseRequest {

    PostRequest(Builder builder) {
        super(builder);
    }

    @Override
    final <T> Subscription doSubscribe(Observer<T> observer, TypeToken<T> type) {
        return HttpClient.getInstance().getResponseRetrofit(baseUrl,timeout).create(ApiService.class)
                .post(url, params)
                .map(body -> Utils.parseResponse(body, type))
                .compose(Utils.ioMainTransformer())
                .subscribe(observer);
    }
}
