/*
 * Handles a finished image download by taking the destination path from the DownloadResult,
 * shrinking the file when it is large, and passing the final path to
 * ImageToBase64Subscriber.sendImage with a "jpg" type. The compressed copy goes to a new path, so
 * the downloaded file itself is never overwritten. On failure the same callbackId gets null data,
 * so the page still gets a reply.
 */
package com.rendano.mxx.web.presenter;

import com.rendano.mxx.base.BaseView;
import com.norvario.common.image.ImageUtils;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.norvario.network.NRequest.download.DownloadResult;

import java.io.File;

class DownloadImageSubscriber extends SimpleSubscriber {
    private BaseJsWebPresenter presenter;
    private String callbackId;

    /**
     * Mirrors ImageToBase64Subscriber, but compresses a downloaded file over 64 KB first.
     */
    DownloadImageSubscriber(BaseJsWebPresenter baseJsWebPresenter, BaseView baseView, String callbackId) {
        super(baseView);
        this.presenter = baseJsWebPresenter;
        this.callbackId = callbackId;
    }

    @Override
    public final void handleResult(Object result) throws Exception {
        String filePath = ((DownloadResult) result).destFilePath;
        // The test is strict, so a file of exactly 65536 bytes is sent as is, and one of 65537
        // bytes is compressed.
        if (new File(filePath).length() > 65536) {// 文件大于64kb,进行压缩
            // A fresh target path is made from the view's Context on every compression.
            String compressPath = ImageUtils.createImageFilePath(this.presenter.baseView.getContext());
            // If compressImageFile reports failure, the original path is kept, so the page still
            // gets the uncompressed image.
            filePath = ImageUtils.compressImageFile(filePath, compressPath, 600, 800, 100) ? compressPath : filePath;
        }
        // Only the MIME label in the data URL changes to jpg; the encoding itself is done by
        // sendImage.
        ImageToBase64Subscriber.sendImage(this.presenter, this.callbackId, filePath, "jpg");
    }

    @Override
    public void onError(Throwable th) {
        super.onError(th);
        // Runs after the base class has handled the error.
        this.presenter.callbackWithData(this.callbackId, null);
    }
}
