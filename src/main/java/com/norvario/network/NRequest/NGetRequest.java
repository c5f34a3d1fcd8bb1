/*
 * Sends url with params to getData, passes only envelopes with code 0, then converts their data
 * field to responseType and subscribes the observer.
 */
package com.norvario.network.NRequest;

import com.google.gson.reflect.TypeToken;
import com.norvario.network.ApiService;
import com.norvario.network.HttpClient;
import com.norvario.network.Utils;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

class NGetRequest<T> extends NBaseRequest<T> {

    NGetRequest(Builder<T> builder) {
        super(builder);
    }

    @Override
    final Subscription execute(Observer<? super T> observer) {
        ApiService apiService = HttpClient.getInstance().getPlainRetrofit(baseUrl, timeout).create(ApiService.class);
        TypeToken<T> typeToken = TypeToken.get(responseType);
        // A nonzero code throws inside filter and ends the stream with BusinessErrorException;
        // otherwise data is converted through the TypeToken.
        Observable<T> observable = apiService.getData(url, params)
                .filter(result -> checkResult(result))
                .map(result -> result.data)
                .map(data -> Utils.fromJsonElement(data, typeToken));

        return observable.compose(Utils.ioMainTransformer()).subscribe(observer);
    }
}
