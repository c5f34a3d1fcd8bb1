/*
 * Relays a JSON request's outcome to the page callback id, always wrapped by
 * JsWebLoadingPresenter.buildResult as code, data and message. Business errors pass their own code
 * and info, network failures the shared service-exception code and info, both with null data.
 * Unlike PostToUrlSubscriber, success is wrapped too, so the page reads one result shape whatever
 * happens.
 */
package com.rendano.mxx.web.presenter;

import com.rendano.mxx.base.BaseView;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.google.gson.JsonElement;
import com.norvario.network.exception.BusinessErrorException;
import com.norvario.network.exception.NetError;

class JsonRequestSubscriber extends SimpleSubscriber {
    private BaseJsWebPresenter presenter;
    private String callbackId;
    private boolean showLoading;

    JsonRequestSubscriber(BaseJsWebPresenter presenter, BaseView baseView, boolean showLoading, String callbackId) {
        super(baseView);
        this.presenter = presenter;
        this.showLoading = showLoading;
        this.callbackId = callbackId;
    }

    @Override
    public final void handleBusinessError(BusinessErrorException exception) {
        presenter.callbackWithData(callbackId, JsWebLoadingPresenter.buildResult(exception.errorCode, null, exception.errorInfo));
    }

    @Override
    public final void handleResult(Object jsonElement) throws Exception {
        // Success is reported as code 0, with the JsonElement as data and an empty message.
        presenter.callbackWithData(callbackId, JsWebLoadingPresenter.buildResult(0, (JsonElement) jsonElement, ""));
    }

    @Override
    public final void showNetworkError() {
        presenter.callbackWithData(callbackId, JsWebLoadingPresenter.buildResult(NetError.SERVICE_EXCEPTION.errorCode, null, NetError.SERVICE_EXCEPTION.errorInfo));
    }

    @Override
    public final void scheduleLoading() {
        // The loading indicator is shown only when the caller asked for it; otherwise the request
        // runs silently.
        if (showLoading)
            super.scheduleLoading();
    }
}
