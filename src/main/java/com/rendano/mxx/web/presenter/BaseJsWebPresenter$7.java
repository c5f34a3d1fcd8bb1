package com.rendano.mxx.web.presenter;

import com.rendano.mxx.base.BaseView;
import com.norvario.common.image.ImageUtils;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.norvario.network.NRequest.download.DownloadResult;

import java.io.File;

class BaseJsWebPresenter$7 extends SimpleSubscriber {
    private BaseJsWebPresenter presenter;
    private String callbackId;

    /**
     * Mirrors BaseJsWebPresenter$4, but compresses a downloaded file over 64 KB first.
     */
    BaseJsWebPresenter$7(BaseJsWebPresenter baseJsWebPresenter, BaseView baseView, String str) {
        super(baseView);
        this.presenter = baseJsWebPresenter;
        this.callbackId = str;
    }

    @Override
    public final void handleResult(Object obj) throws Exception {
        String filePath = ((DownloadResult) obj).destFilePath;
        if (new File(filePath).length() > 65536) {// 文件大于64kb,进行压缩
            String compressPath = ImageUtils.createImageFilePath(this.presenter.baseView.getContext());
            filePath = ImageUtils.compressImageFile(filePath, compressPath, 600, 800, 100) ? compressPath : filePath;
        }
        BaseJsWebPresenter$4.sendImage(this.presenter, this.callbackId, filePath, "jpg");
    }

    @Override
    public void onError(Throwable th) {
        // Base error handling runs first; the page callback then gets null so it is not left
        // waiting.
        super.onError(th);
        this.presenter.callbackWithData(this.callbackId, (Object) null);
    }
}
