/*
 * Receives the Intent that WeChat sends back, lets the SDK decode it, and reposts any response on
 * the default EventBus. The activity then closes at once.
 */
package com.rendano.mcc.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands its answer to a share here; the pages hear it through EventBus.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent calls onReq or onResp on this object, so the response is posted before
        // finish runs.
        WXAPIFactory.createWXAPI(this, "your_wechat_app_id").handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The response is posted as a BaseResp, so subscribers must check its type and error code
        // themselves.
        EventBus.getDefault().post(resp);
    }
}
