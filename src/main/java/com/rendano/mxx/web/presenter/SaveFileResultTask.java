/*
 * Reports the outcome of a file save. It sends a code, message and path map to the page, shows a
 * toast saying the save succeeded or failed, and on success asks the media scanner to index the
 * file.
 */
package com.rendano.mxx.web.presenter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.ArrayMap;

import java.util.Map;

class SaveFileResultTask implements Runnable {
    private BaseJsWebPresenter presenter;
    private String callbackId;
    private boolean success;
    private String filePath;

    SaveFileResultTask(BaseJsWebPresenter baseJsWebPresenter, String callbackId, boolean success, String filePath) {
        this.presenter = baseJsWebPresenter;
        this.callbackId = callbackId;
        this.success = success;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        Map<String, Object> result = new ArrayMap<>();
        // Codes are strings: "0" means success and "-1" means failure.
        result.put("code", this.success ? "0" : "-1");
        result.put("msg", this.success ? "成功" : "失败");
        result.put("path", this.success ? this.filePath : this.callbackId);
        this.presenter.callbackWithData(this.callbackId, result);
        this.presenter.baseView.showToast(this.success ? "存储成功" : "存储失败");
        if (this.success) {
            this.presenter.getBaseView().getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + this.filePath)));
        }
    }
}
