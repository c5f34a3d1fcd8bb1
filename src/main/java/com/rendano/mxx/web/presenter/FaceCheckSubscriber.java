/*
 * Handles the result of a face-check request made for a BaseJsWebPresenter, and reports errors as
 * toasts. On success it sends the idCardNo and userName held in presenter.callbacks to the
 * JavaScript callback stored under "openface". When "type" is "1" it also posts a "myCard" event
 * and closes the view.
 */
package com.rendano.mxx.web.presenter;

import android.os.Handler;
import android.support.v4.util.ArrayMap;

import com.rendano.mxx.base.BaseView;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.norvario.network.exception.BusinessErrorException;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

class FaceCheckSubscriber extends SimpleSubscriber<Object> {
    final BaseJsWebPresenter presenter;

    FaceCheckSubscriber(BaseJsWebPresenter presenter, BaseView baseView) {
        super(baseView);
        this.presenter = presenter;
    }

    @Override
    public final void scheduleLoading() {
        super.scheduleLoading();
    }

    @Override
    public final void handleBusinessError(BusinessErrorException businessErrorException) {
        presenter.baseView.showToast(businessErrorException.errorInfo);
    }

    @Override
    public final void showNetworkError() {
        presenter.baseView.showToast("人脸识别失败，请重试");
    }

    @Override
    public final void handleResult(Object result) throws Exception {
        Map arrayMap = new ArrayMap();
        arrayMap.put("idCardNo", presenter.callbacks.get("idCardNo"));
        arrayMap.put("userName", presenter.callbacks.get("userName"));
        // Read before the callback is sent; only the value "1" leads to the delayed event and
        // close below.
        String type = (String) presenter.callbacks.get("type");
        presenter.baseView.showToast("验证成功");
        presenter.callbackWithData((String) presenter.callbacks.get("openface"), arrayMap);
        if (type.equals("1")) {
            // Runs 200 ms later on the Looper of the thread that created this Handler, after the
            // JavaScript callback has already been sent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post("myCard");
                    presenter.closeView();
                }
            }, 200);
        }
    }
}
