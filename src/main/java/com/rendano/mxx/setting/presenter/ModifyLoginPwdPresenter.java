/*
 * Validates a password-change form and sends both passwords as MD5-based 16-character values in a
 * JSON "data" parameter. On success the user is logged out: cached user info is cleared and a
 * "logout" string is posted on EventBus, which closes screens such as the one driven by
 * ModifyMobilePresenter. The password login screen then opens and the current view finishes.
 * Validation stops at the first failing check, so the user sees exactly one toast per attempt.
 */
package com.rendano.mxx.setting.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.rendano.mcc.R;
import com.rendano.mxx.account.view.LoginByPwdActivity;
import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.setting.view.ModifyLoginPwdAct;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.norvario.common.utils.EncryptUtils;
import com.norvario.common.utils.RegexUtils;
import com.norvario.network.HttpClient;
import com.norvario.network.RequestData;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import www.fen360.com.data.cache.manager.UserManager;

public class ModifyLoginPwdPresenter extends BasePresenter<ModifyLoginPwdAct> {

    public ModifyLoginPwdPresenter(ModifyLoginPwdAct baseView) {
        super(baseView);
    }

    public final void changePassword(String originPassword, String newPassword, String confirmPassword) {

        // The checks form an else-if chain, so only the first failure is reported, and a false
        // flag blocks the request. For example, an empty original password with the other fields
        // filled shows only the "enter original password" toast.
        boolean validInput = true;

        // 新（原）密码为空或者格式不正确时，返回给用户提示
        if (TextUtils.isEmpty(originPassword)) {
            baseView.showToast("请输入原密码");
            validInput = false;
        } else if (TextUtils.isEmpty(newPassword)) {
            baseView.showToast("请输入新密码");
            validInput = false;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            baseView.showToast("请确认密码");
            validInput = false;
        } else if (newPassword.length() < 6
                || !RegexUtils.matches(newPassword, 2)) {
            // Length is tested before the RegexUtils pattern, so a 5-character password such as
            // "abc12" fails on length alone.
            baseView.showToast(baseView.getString(R.string.tip_password));
            validInput = false;
        } else if (!newPassword.equals(confirmPassword)) {
            baseView.showToast("新密码与确认密码不一致");
            validInput = false;
        } else if (originPassword.equals(newPassword)) {
            // Reusing the old password is rejected only after the new and confirm values have
            // passed the format and equality checks.
            baseView.showToast("新密码与旧密码相同，请重新填写");
            validInput = false;
        }

        if (validInput) {
            Map<String, String> requestMap = new ArrayMap<>();
            // Only the hashed forms of both passwords go into the request map, never the typed
            // text.
            requestMap.put("oldPwd", EncryptUtils.md5To16Chars(originPassword));
            requestMap.put("newPwd", EncryptUtils.md5To16Chars(newPassword));

            String json = RequestData.toJson(requestMap);
            HttpClient.postRequest("/MXX_api/app/v1/user/modifyLoginPwd")
                    .addParam("data", json)
                    .build()
                    .subscribe(new SimpleSubscriber(getBaseView()) {
                        @Override
                        public final void handleResult(Object result) throws Exception {

                            // Cached user info is cleared before the logout event is posted, and
                            // the login screen is started with this view as context before the
                            // view finishes.
                            UserManager.getInstance().clearUserInfo();
                            EventBus.getDefault().post("logout");

                            LoginByPwdActivity.start(ModifyLoginPwdPresenter.this.getBaseView());

                            ModifyLoginPwdPresenter.this.baseView.showToast("登录密码修改成功，请输入新密码进行登录");

                            ModifyLoginPwdPresenter.this.baseView.finish();
                        }
                    });
        }
    }

}
