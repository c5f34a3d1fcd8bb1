/*
 * Validates a new login password locally, sends only its 16-character MD5 form to the
 * initial-login-password endpoint, and, on success, marks the cached session as having a login
 * password, persists that and closes the screen. Business error 10401 leads to the same session
 * update and close, but without the success toast.
 */
package com.rendano.mxx.account.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.rendano.mcc.R;
import com.rendano.mxx.account.view.SetLoginPasswordAct;
import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.norvario.common.utils.EncryptUtils;
import com.norvario.common.utils.RegexUtils;
import com.norvario.network.HttpClient;
import com.norvario.network.RequestData;
import com.norvario.network.exception.BusinessErrorException;

import www.fen360.com.data.cache.manager.UserManager;

public class SetLoginPasswordPresenter extends BasePresenter<SetLoginPasswordAct> {
    public SetLoginPasswordPresenter(SetLoginPasswordAct baseView) {
        super(baseView);
    }

    /**
     * Rejects the input with a toast before any network call if it is empty, shorter than six
     * characters, or fails RegexUtils pattern 2; for example "abc12" fails on length alone.
     */
    public final void setLoginPassword(String password) {
        if (TextUtils.isEmpty(password)
            || password.length() < 6 || !RegexUtils.isMatch(password, 2)) {
            baseView.showToast(baseView.getString(R.string.tip_password));
            return;
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The raw password never goes into the request parameters; only the hashed form is sent.
        params.put("newPwd", EncryptUtils.md5To16Chars(password));
        addSubscription(HttpClient.post("MXX_api/app/v1/user/initLoginPwd")
                .addParam("data", RequestData.create(params))
                .execute()
                .subscribe(new SimpleSubscriber<Object>(getBaseView()) {
                    @Override
                    public final void handleResult(Object data) throws Exception {
                        // The status must be set before updateUserCache so that the persisted
                        // cache carries loginPwdStatus 1.
                        UserManager.getInstance().getSessionInfo().loginPwdStatus = 1;
                        UserManager.getInstance().updateUserCache();
                        baseView.showToast("设置成功");
                        baseView.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public final void handleBusinessError(BusinessErrorException e) {
                        super.handleBusinessError(e);
                        // The base handling runs first. Code 10401 is then treated like success:
                        // the same status update and cache write happen and the screen finishes,
                        // but no success toast is shown.
                        if (e.errorCode == 10401) {
                            UserManager.getInstance().getSessionInfo().loginPwdStatus = 1;
                            UserManager.getInstance().updateUserCache();
                            baseView.finish();
                        }
                    }
                }));

    }

    @Override
    public void onAttach() {
        super.onAttach();
    }
}
