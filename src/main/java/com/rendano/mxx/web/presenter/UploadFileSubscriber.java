package com.rendano.mxx.web.presenter;

import com.rendano.mxx.base.BaseView;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.google.gson.JsonElement;
import com.norvario.network.exception.BusinessErrorException;
import com.norvario.network.exception.NetError;

/**
 * Relays a request's outcome to the page callback id: success data as-is, errors wrapped by
 * buildResult with null data.
 */
class UploadFileSubscriber extends SimpleSubscriber {
    private BaseJsWebPresenter presenter;
    private boolean showLoading;
    private String callbackId;

    UploadFileSubscriber(BaseJsWebPresenter baseJsWebPresenter, BaseView baseView, boolean showLoading, String callbackId) {
        super(baseView);
        this.presenter = baseJsWebPresenter;
        this.showLoading = showLoading;
        this.callbackId = callbackId;
    }

    @Override
    public final void scheduleLoading() {
        // The loading indicator is shown only when the caller asked for it.
        if (this.showLoading) {
            super.scheduleLoading();
        }
    }

    @Override
    public final void showNetworkError() {
        // Every network failure reports the same service-exception code and message.
        this.presenter.callbackWithData(this.callbackId, BaseJsWebPresenter.buildResult(NetError.SERVICE_EXCEPTION.errorCode, null, NetError.SERVICE_EXCEPTION.errorInfo));
    }

    @Override
    public final void handleBusinessError(BusinessErrorException e) {
        this.presenter.callbackWithData(this.callbackId, BaseJsWebPresenter.buildResult(e.errorCode, null, e.errorInfo));
    }

    @Override
    public final void handleResult(Object result) throws Exception {
        this.presenter.callbackWithData(this.callbackId, (JsonElement) result);
    }
}
