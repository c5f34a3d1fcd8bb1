/*
 * Runnable that reads the "format" parameter and starts the matching scan on the presenter.
 */
package com.rendano.mxx.web.presenter;

import org.json.JSONObject;

final class ScanByFormatTask implements Runnable {
    private final BaseJsWebPresenter presenter;
    private final JSONObject params;

    ScanByFormatTask(BaseJsWebPresenter baseJsWebPresenter, JSONObject params) {
        this.presenter = baseJsWebPresenter;
        this.params = params;
    }

    @Override
    public final void run() {
        // A missing or unrecognised format scans every code type.
        String format = this.params.optString("format");
        // The match is case-sensitive, so "QRCode" or "qrcode" falls through to scanAllCodes.
        if ("qrCode".equals(format)) {
            this.presenter.scanQrCode();
        } else if ("barCode".equals(format)) {
            this.presenter.scanBarCode();
        } else {
            this.presenter.scanAllCodes();
        }
    }
}
