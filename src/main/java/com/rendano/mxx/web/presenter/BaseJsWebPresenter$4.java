package com.rendano.mxx.web.presenter;

import com.rendano.mxx.base.BaseView;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.norvario.network.NRequest.download.DownloadResult;

class BaseJsWebPresenter$4 extends SimpleSubscriber {
    private BaseJsWebPresenter presenter;
    private String callbackId;

    BaseJsWebPresenter$4(BaseJsWebPresenter baseJsWebPresenter, BaseView baseView, String str) {
        super(baseView);
        this.presenter = baseJsWebPresenter;
        this.callbackId = str;
    }

    @Override
    public final void handleResult(Object obj) throws Exception {
        // On download success, the local file path goes to sendPickedImage.
        this.presenter.sendPickedImage(this.callbackId, ((DownloadResult) obj).destFilePath);
    }

    @Override
    public void onError(Throwable th) {
        // Base error handling runs first; the page callback then gets null so it is not left
        // waiting.
        super.onError(th);
        this.presenter.callbackWithData(this.callbackId, (Object) null);
    }
}
