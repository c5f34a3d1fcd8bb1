/*
 * Handles password login: it validates the number and password, remembers the number in
 * preferences, and posts the hashed password with device details to the login endpoint. onAttach
 * must run before login, because it creates the preference helper that login writes to. It also
 * prefills the number saved by an earlier login from this screen or from the code-login screen.
 */
package com.rendano.mxx.account.presenter;

import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;

import com.rendano.mcc.R;
import com.rendano.mxx.account.view.LoginByPwdActivity;
import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.norvario.common.sp.SharePreferenceHelper;
import com.norvario.common.utils.DeviceUtils;
import com.norvario.common.utils.EncryptUtils;
import com.norvario.common.utils.RegexUtils;
import com.norvario.common.utils.StringUtils;
import com.norvario.network.HttpClient;
import com.norvario.network.RequestData;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.SessionInfo;

/**
 * 密码方式登录
 * userPwd[String]:用户密码
 * loginType[Integer]:登录方式  (0-普通登录  1-验证码登录)
 * userPhone[String]:手机号码
 * deviceNo[String]:设备唯一标示
 * osCode[Integer]:系统版本编号  (0=安卓)
 * brand[String]:手机厂商
 * model[String]:手机型号
 * osVersion[String]:系统版本号
 * resolution[String]:手机分辨率  (例如：1920*1080)
 */

public class LoginByPwdPresenter extends BasePresenter<LoginByPwdActivity> {

    /**
     * Null until onAttach assigns it.
     */
    private SharePreferenceHelper prefHelper;

    public LoginByPwdPresenter(LoginByPwdActivity view) {
        super(view);
    }

    public final void login(String mobile, String password) {

        // Each failed check shows a toast and returns before anything is saved or sent. A password
        // passes with six or more characters, with no pattern check here, unlike the reset screen.
        if (StringUtils.isEmpty(mobile)) {
            baseView.showToast(baseView.getString(R.string.tip_enter_mobile_pls));
            return;
        }
        if (!RegexUtils.isMobile(mobile)) {
            baseView.showToast(baseView.getString(R.string.tip_enter_mobile));
            return;
        }

        if (StringUtils.isEmpty(password) || password.length() < 6) {
            baseView.showToast(baseView.getString(R.string.enter_password));
            return;
        }

        // Saved before the request, so the number is kept even if login fails.
        prefHelper.put("login_mobile", mobile);

        ArrayMap<String, Object> map = new ArrayMap<>();

        String deviceNo = DeviceUtils.getDeviceId(baseView.getContext());
        map.put("userPwd", EncryptUtils.md5To16Chars(password));
        // loginType 0 marks password login, against 1 in LoginVerifyPresenter's code login.
        map.put("loginType", 0);
        map.put("userPhone", mobile);
        DisplayMetrics dm = baseView.getResources().getDisplayMetrics();
        map.put("deviceNo", deviceNo);
        map.put("osCode", 0);
        map.put("brand", DeviceUtils.getBrand());
        map.put("model", DeviceUtils.getModel());
        map.put("osVersion", DeviceUtils.getOsVersion());
        // Width comes first, so a portrait 1080 by 1920 screen sends "1080*1920".
        map.put("resolution", dm.widthPixels + "*" + dm.heightPixels);

        String requestData = RequestData.build(map);

        addSubscription(HttpClient.post("MXX_api/app/v1/login/userLogin")
                .param("data", requestData).request()
                .subscribe(new SimpleSubscriber<SessionInfo>(getBaseView()) {
                    @Override
                    public final void handleResult(SessionInfo sessionInfo) throws Exception {
                        UserManager.getInstance().setSession(sessionInfo);
                        baseView.showToast("登录成功");
                        baseView.finish();
                    }
                }));
    }

    @Override
    public void onAttach() {
        super.onAttach();
        prefHelper = new SharePreferenceHelper(getBaseView());
        String mobile = prefHelper.getString("login_mobile");
        if (!StringUtils.isEmpty(mobile)) {
            baseView.fillMobile(mobile);
        }
    }
}
