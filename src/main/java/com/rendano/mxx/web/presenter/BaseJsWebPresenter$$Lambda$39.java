package com.rendano.mxx.web.presenter;

import android.support.v4.util.ArrayMap;

import com.norvario.network.HttpClient;
import com.norvario.network.RequestData;

import java.util.Map;

final class BaseJsWebPresenter$$Lambda$39 implements Runnable {
    private final BaseJsWebPresenter presenter;
    private final String idCardNo;
    private final String userName;
    private final String delta;
    private final Map faceImages;

    BaseJsWebPresenter$$Lambda$39(BaseJsWebPresenter baseJsWebPresenter, String str, String str2, String str3, Map map) {
        this.presenter = baseJsWebPresenter;
        this.idCardNo = str;
        this.userName = str2;
        this.delta = str3;
        this.faceImages = map;
    }

    @Override
    public final void run() {
        // Only the id card number and user name go into the encoded data field; delta and the
        // image are sent as separate upload parameters.
        Map map = new ArrayMap<>();
        map.put("idCardNo", this.idCardNo);
        map.put("userName", this.userName);
        String data = RequestData.toJson(map);
        // Only the image_best entry of the face image map is uploaded.
        HttpClient.formRequest("MXX_api/app/v1/information/checkHuManBody").addParam("data", data).addParam("delta", this.delta)
                .addParam("huManFile", this.faceImages.get("image_best")).build()
                .subscribe(new BaseJsWebPresenter$9(this.presenter, this.presenter.getBaseView()));
    }
}
