/*
 * Drives the forgot-password screen: it asks the server for an SMS code, runs a resend countdown
 * on the code button, and validates and then submits the new password. Each request and the timer
 * are registered through addSubscription, and every outcome is reported back through methods on
 * the ForgetPwdActivity view. The countdown starts only after the code request succeeds.
 */
package com.rendano.mxx.account.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.rendano.mcc.R;
import com.rendano.mxx.account.view.ForgetPwdActivity;
import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.norvario.common.utils.EncryptUtils;
import com.norvario.common.utils.RegexUtils;
import com.norvario.common.utils.StringUtils;
import com.norvario.network.HttpClient;
import com.norvario.network.RequestData;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ForgetPwdPresenter extends BasePresenter<ForgetPwdActivity> {

    public ForgetPwdPresenter(ForgetPwdActivity view) {
        super(view);
    }

    /**
     * An invalid number only shows a toast. A valid one disables the button first, so taps cannot
     * repeat the request while it is in flight. Success focuses the code input and starts the
     * countdown, which re-enables the button at zero. Failure re-enables it at once.
     */
    public final void requestSmsCode(final String phone) {
        if (RegexUtils.isMobile(phone)) {
            baseView.disableValidCodeButton();
            addSubscription(HttpClient.get("MXX_api/app/v1/system/getValidateCode")
                    .param("codeType", 1)
                    .param("phoneNo", phone).request()
                    .subscribe(new SimpleSubscriber<Object>(baseView) {

                        @Override
                        public final void handleResult(Object result) throws Exception {
                            baseView.showToast("验证码已发送！");
                            baseView.focusValidCodeInput();
                            startCountdown();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            baseView.enableValidCodeButton();
                        }
                    }));
        } else {
            baseView.showToast(baseView.getString(R.string.tip_enter_mobile));
        }
    }

    // 60 秒倒计时
    public final void startCountdown() {
        baseView.setCountdownActive(true);
        // interval emits 0 to 59, one per second, starting immediately. Adding one and subtracting
        // from 60 turns these into 59 down to 0, so the button reads "59s" first and the reset
        // branch runs on the sixtieth tick, 59 seconds later.
        addSubscription(Observable.interval(0L, 1L, TimeUnit.SECONDS,
                Schedulers.computation()).take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> aLong + 1)
                .map(aLong -> 60 - aLong)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long second) {
                        if (second > 0) {
                            baseView.setValidCodeText(second + "s");
                        } else {
                            baseView.setValidCodeText("重新获取");
                            baseView.setCountdownActive(false);
                            baseView.enableValidCodeButton();
                        }
                    }
                }));
    }

    public final void resetPassword(final String mobile, final String validCode, String password) {

        // Checks run in order, and the first failure shows its toast and returns, so no request is
        // sent: an empty number, an invalid number, a code shorter than six characters, then a
        // password shorter than six or rejected by isValidPassword with argument 2.
        if (StringUtils.isEmpty(mobile)) {
            baseView.showToast(baseView.getString(R.string.txt_enter_mobile));
            return;
        }

        if (!RegexUtils.isMobile(mobile)) {
            baseView.showToast(baseView.getString(R.string.tip_enter_mobile));
            return;
        }

        if (TextUtils.isEmpty(validCode) || validCode.length() < 6) {
            baseView.showToast(baseView.getString(R.string.tip_enter_valid_code));
            return;
        }

        if (TextUtils.isEmpty(password) || password.length() < 6 || !RegexUtils.isValidPassword(password, 2)) {
            baseView.showToast(baseView.getString(R.string.tip_password));
            return;
        }

        // The password is sent as the output of EncryptUtils.md5To16Chars, not as typed. All
        // fields travel packed by RequestData.build in a single "data" parameter.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("phoneNo", mobile);
        map.put("validateCode", validCode);
        map.put("newPwd", EncryptUtils.md5To16Chars(password));

        String requestData = RequestData.build(map);

        addSubscription(HttpClient.post("MXX_api/app/v1/system/resetLoginPwd")
                .param("data", requestData)
                .request()
                .subscribe(new SimpleSubscriber<Object>(getBaseView()) {
                    @Override
                    public final void handleResult(Object result) throws Exception {
                        baseView.showToast("重置密码成功");
                        baseView.finish();
                    }
                }));
    }


}
