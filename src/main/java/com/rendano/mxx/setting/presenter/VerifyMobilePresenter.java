/*
 * Runs the SMS verification step of a phone-number change. onAttach reads the new number from the
 * arguments. requestValidateCode asks the server to send a code to that number and, on success,
 * runs a 60-second countdown on the code button. submitValidateCode posts the number and code, and
 * on success logs out the same way as a password change. newMobile is set only in onAttach, so
 * both requests depend on that method having run.
 */
package com.rendano.mxx.setting.presenter;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.rendano.mcc.R;
import com.rendano.mxx.account.view.LoginBySmsActivity;
import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.setting.view.VerifyMobileAct;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.norvario.network.HttpClient;
import com.norvario.network.RequestData;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import www.fen360.com.data.cache.manager.UserManager;

public class VerifyMobilePresenter extends BasePresenter<VerifyMobileAct> {

    /**
     * Set from the "new_mobile" argument and stays null when no arguments are present.
     */
    private String newMobile;

    public VerifyMobilePresenter(VerifyMobileAct baseView) {
        super(baseView);
    }

    @Override
    public void onAttach() {
        super.onAttach();

        Bundle args = getArguments();
        if (args != null) {
            newMobile = args.getString("new_mobile");
            String oldMobile = args.getString("old_mobile");
        }
    }

    public final void requestValidateCode() {

        // The button is disabled before the request is sent. It is re-enabled by onError, or by
        // updateCountdown once the countdown reaches zero.
        baseView.disableValidCodeButton();

        addSubscription(HttpClient.getRequest("MXX_api/app/v1/system/getValidateCode")
                .addParam("phoneNo", newMobile)
                .addParam("codeType", 2)
                .build()
                .subscribe(new SimpleSubscriber(baseView) {
                    @Override
                    public final void handleResult(Object result) throws Exception {
                        VerifyMobilePresenter.this.baseView.showToast("验证码已发送！");

                        // focus输入框
                        VerifyMobilePresenter.this.baseView.focusValidCodeInput();

                        // 倒计时
                        final int interval = 60; // 一分钟

                        // The interval emits 0 to 59, one value per second, starting immediately.
                        // Adding 1 gives 1 to 60, and secondsLeft turns that into 59 down to 0, so
                        // the button shows "59s" first and re-enables on the last tick. Ticks run
                        // on the computation scheduler and are moved to the main thread before
                        // touching the view.
                        VerifyMobilePresenter.this.addSubscription(Observable.interval(0L, 1L, TimeUnit.SECONDS, Schedulers.computation())
                                .take(interval)
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(count -> count + 1)
                                .map(count -> VerifyMobilePresenter.secondsLeft(interval, count))
                                .subscribe((Action1<Long>) VerifyMobilePresenter.this::updateCountdown));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request starts no countdown, so the button must be re-enabled
                        // here or it would stay disabled.
                        VerifyMobilePresenter.this.baseView.enableValidCodeButton();
                    }
                }));
    }

    static final Long secondsLeft(int interval, Long count) {
        // interval is widened to long before subtracting, and the result is boxed; for example, 60
        // and 1 give 59.
        return interval - count;
    }

    final void updateCountdown(Long countdown) {
        // Only the final value 0 reaches the else branch, which restores the retry text and
        // re-enables the button.
        if (countdown > 0) {
            baseView.setValidCodeButtonText(countdown + "s");
        } else {
            baseView.setValidCodeButtonText("重新获取");
            baseView.enableValidCodeButton();
        }
    }

    public final void submitValidateCode(String validateCode) {

        // Codes shorter than 4 characters are rejected before any request; no upper length or
        // digit check is made here.
        if (validateCode.length() < 4) {
            baseView.showToast(baseView.getString(R.string.tip_enter_valid_code));
        } else {
            Map<String, String> requestMap = new ArrayMap<>();
            requestMap.put("newPhoneNo", newMobile);
            requestMap.put("validateCode", validateCode);

            String json = RequestData.toJson(requestMap);
            HttpClient.postRequest("MXX_api/app/v1/user/modifyPhoneNo")
                    .addParam("data", json)
                    .build()
                    .subscribe(new SimpleSubscriber(getBaseView()) {
                        @Override
                        public final void handleResult(Object result) throws Exception {

                            // Posting "logout" also finishes the screen driven by
                            // ModifyMobilePresenter, and the SMS login screen opens so the user
                            // can sign in with the new number.
                            UserManager.getInstance().clearUserInfo();
                            EventBus.getDefault().post("logout");

                            LoginBySmsActivity.launch(VerifyMobilePresenter.this.getBaseView());

                            VerifyMobilePresenter.this.baseView.showToast("手机号码已修改，请输入新号码进行登录");

                            VerifyMobilePresenter.this.baseView.finish();
                        }
                    });
        }

    }

}
