/*
 * Runnable that starts the system photo picker for the page. It records the page's callbackId
 * under "pickPhoto" and chooses a request code based on the "crop" parameter.
 */
package com.rendano.mxx.web.presenter;

import android.content.Intent;

import com.norvario.common.image.PhotoUtils;

import org.json.JSONObject;

final class PickAlbumPhotoTask implements Runnable {
    private final BaseJsWebPresenter presenter;
    private final JSONObject params;
    private final String callbackId;

    PickAlbumPhotoTask(BaseJsWebPresenter baseJsWebPresenter, JSONObject params, String callbackId) {
        this.presenter = baseJsWebPresenter;
        this.params = params;
        this.callbackId = callbackId;
    }

    @Override
    public final void run() {
        // optInt returns 0 when "crop" is missing. Only exactly 1 selects cropping, so for example
        // crop=2 uses ALBUM_REQUEST.
        int crop = this.params.optInt("crop");
        Intent intent = PhotoUtils.getPickPhotoIntent();
        // Stored before the picker starts so that, when the result comes back, the callback to
        // answer can be found under this key.
        this.presenter.callbacks.put("pickPhoto", this.callbackId);
        // separate request codes for a picked photo that needs cropping and one that does not
        if (crop == 1) {
            this.presenter.startIntent(intent, BaseJsWebPresenter.ALBUM_CROP_REQUEST);
        } else {
            this.presenter.startIntent(intent, BaseJsWebPresenter.ALBUM_REQUEST);
        }
    }
}
