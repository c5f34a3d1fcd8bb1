/*
 * Runnable that sends the face check upload. It turns idCardNo and userName into a JSON "data"
 * field and posts it as a form request together with delta and one face image. The response is
 * handled by a FaceCheckSubscriber bound to the presenter's base view.
 */
package com.rendano.mxx.web.presenter;

import android.support.v4.util.ArrayMap;

import com.norvario.network.HttpClient;
import com.norvario.network.RequestData;

import java.util.Map;

final class FaceCheckUploadTask implements Runnable {
    private final BaseJsWebPresenter presenter;
    private final String idCardNo;
    private final String userName;
    private final String delta;
    private final Map faceImages;

    FaceCheckUploadTask(BaseJsWebPresenter baseJsWebPresenter, String idCardNo, String userName, String delta, Map faceImages) {
        this.presenter = baseJsWebPresenter;
        this.idCardNo = idCardNo;
        this.userName = userName;
        this.delta = delta;
        this.faceImages = faceImages;
    }

    @Override
    public final void run() {
        // The two identity fields are serialized by RequestData.toJson into the single "data" form
        // parameter.
        Map map = new ArrayMap<>();
        map.put("idCardNo", this.idCardNo);
        map.put("userName", this.userName);
        String data = RequestData.toJson(map);
        // Only the faceImages entry keyed "image_best" is uploaded; any other entries in the map
        // are not sent.
        HttpClient.formRequest("MXX_api/app/v1/information/checkHuManBody").addParam("data", data).addParam("delta", this.delta)
                .addParam("huManFile", this.faceImages.get("image_best")).build()
                .subscribe(new FaceCheckSubscriber(this.presenter, this.presenter.getBaseView()));
    }
}
