/*
 * Checks the old and new phone numbers. If they pass, it opens VerifyMobileAct for a result,
 * passing both numbers under "old_mobile" and "new_mobile", the keys VerifyMobilePresenter reads.
 * While attached, it listens on EventBus and finishes its view when the "logout" string arrives.
 */
package com.rendano.mxx.setting.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.rendano.mxx.Constant;
import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.setting.view.ModifyMobileAct;
import com.rendano.mxx.setting.view.VerifyMobileAct;
import com.rendano.mxx.utils.ActivityUtil;
import com.norvario.common.utils.RegexUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyMobilePresenter extends BasePresenter<ModifyMobileAct> {

    public ModifyMobilePresenter(ModifyMobileAct baseView) {
        super(baseView);
    }

    public final void submitMobile(String oldMobile, String newMobile) {

        // One shared message covers an empty value or an invalid new number; the old number is
        // only checked for emptiness.
        if (TextUtils.isEmpty(oldMobile) || TextUtils.isEmpty(newMobile)
                || !RegexUtils.isMobile(newMobile)) {
            baseView.showToast("手机号码输入有误，请重新输入");
        } else if (newMobile.equals(oldMobile)) {
            baseView.showToast("新手机号码与旧手机号码相同，请重新填写");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("old_mobile", oldMobile);
            bundle.putString("new_mobile", newMobile);

            ActivityUtil.startActivity(getBaseView(), VerifyMobileAct.class,
                    bundle, Constant.VERIFYVALIDCODE_REQUEST);
        }

    }

    @Override
    public void onAttach() {
        super.onAttach();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        // Unregistering before super.onDetach mirrors registering after super.onAttach, so no
        // events reach a detached presenter.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * 监听logout事件，关闭当前Activity
     *
     * @param event 事件名
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logout(String event) {
        // Every String posted on EventBus reaches this method, and only "logout" closes the view.
        if ("logout".equals(event)) {
            baseView.finish();
        }
    }

}
