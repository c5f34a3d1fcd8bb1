/*
 * Turns a downloaded image into a reply for the page. sendImage decodes the file into a Bitmap and
 * Base64-encodes it into a data URL. It then sends a map with the file path and that URL through
 * presenter.callbackWithData under callbackId. sendImage is static so DownloadImageSubscriber can
 * reuse it with its own type, and on error the callback gets null.
 */
package com.rendano.mxx.web.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.ArrayMap;

import com.rendano.mxx.base.BaseView;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.norvario.common.utils.Base64Util;
import com.norvario.network.NRequest.download.DownloadResult;

import java.util.Map;

class ImageToBase64Subscriber extends SimpleSubscriber {
    private BaseJsWebPresenter presenter;
    private String callbackId;

    ImageToBase64Subscriber(BaseJsWebPresenter baseJsWebPresenter, BaseView baseView, String callbackId) {
        super(baseView);
        this.presenter = baseJsWebPresenter;
        this.callbackId = callbackId;
    }

    @Override
    public final void handleResult(Object result) throws Exception {
        // On download success, the page gets the local file path and the image as a data URL.
        sendImage(this.presenter, this.callbackId, ((DownloadResult) result).destFilePath, "png");
    }

    /**
     * type only sets the MIME label, so "jpg" gives a prefix of "data:image/jpg;base64," followed
     * by the encoded bitmap.
     */
    static void sendImage(BaseJsWebPresenter presenter, String callbackId, String filePath, String type) {
        // BitmapFactory.decodeFile returns null when the file cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        Map<String, Object> result = new ArrayMap<>();
        result.put("filepath", filePath);
        result.put("img", "data:image/" + type + ";base64," + Base64Util.bitmapToBase64(bitmap));
        // Recycling must come after bitmapToBase64, because a recycled bitmap can no longer be
        // read. The null check covers a file that failed to decode.
        if (bitmap != null) {
            bitmap.recycle();
        }
        presenter.callbackWithData(callbackId, result);
    }

    @Override
    public void onError(Throwable th) {
        // After the base error handling, the page gets null data instead of a result map.
        super.onError(th);
        this.presenter.callbackWithData(this.callbackId, null);
    }
}
