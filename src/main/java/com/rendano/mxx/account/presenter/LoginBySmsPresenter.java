/*
 * Starts code login: once the server accepts an SMS code request for a valid number, it opens
 * LoginVerifyActivity for a result, passing the number under "key_mobile". It also holds a
 * subscriber that stores a login session and then either sends a user with no login password to
 * set one or confirms the login. It closes the screen in both cases.
 */
package com.rendano.mxx.account.presenter;

import android.os.Bundle;

import com.rendano.mcc.R;
import com.rendano.mxx.account.view.LoginBySmsActivity;
import com.rendano.mxx.account.view.LoginVerifyActivity;
import com.rendano.mxx.account.view.SetLoginPasswordAct;
import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.rendano.mxx.utils.ActivityUtil;
import com.norvario.common.utils.RegexUtils;
import com.norvario.network.HttpClient;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.SessionInfo;

/**
 * 验证码方式登录
 */

public class LoginBySmsPresenter extends BasePresenter<LoginBySmsActivity> {
    public LoginBySmsPresenter(LoginBySmsActivity view) {
        super(view);
    }

    /**
     * codeType 4 is the same value LoginVerifyPresenter uses when resending. The verify screen is
     * started with request code 30012, so its result comes back to this activity.
     */
    public final void requestSmsCode(final String phone) {
        if (RegexUtils.isMobile(phone)) {

            addSubscription(HttpClient.get("MXX_api/app/v1/system/getValidateCode")
                    .param("phoneNo", phone)
                    .param("codeType", 4)
                    .request().subscribe(new SimpleSubscriber<Object>(baseView) {
                        @Override
                        public final void handleResult(Object result) throws Exception {
                            Bundle bundle = new Bundle();
                            bundle.putString("key_mobile", phone);
                            ActivityUtil.startActivity(baseView, LoginVerifyActivity.class, bundle, 30012);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    }));
        } else {
            baseView.showToast(baseView.getString(R.string.tip_enter_mobile));
        }
    }

    private SimpleSubscriber<SessionInfo> mSimpleSubscriber = new SimpleSubscriber<SessionInfo>(baseView) {
        @Override
        public final void handleResult(SessionInfo sessionInfo) throws Exception {
            UserManager.getInstance().setSession(sessionInfo);

            // loginPwdStatus 0 routes to SetLoginPasswordAct instead of showing the success toast.
            // finish runs either way.
            if (sessionInfo.loginPwdStatus == 0) {
                ActivityUtil.startActivity(getBaseView(), SetLoginPasswordAct.class);
            } else {
                baseView.showToast("登录成功");
            }

            baseView.finish();
        }
    };

}
