/*
 * Runs the code-entry step of SMS login. onAttach takes the number from the arguments and starts
 * the resend countdown at once. resendCode and the voice-code path ask for a new code and restart
 * the same countdown, and login submits the code. The resend and voice buttons stay disabled while
 * a request or countdown is active, and are re-enabled when the countdown reaches zero or a
 * request fails. On success the session is stored, a result is set and an event is posted.
 */
package com.rendano.mxx.account.presenter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;

import com.rendano.mcc.R;
import com.rendano.mxx.account.view.LoginVerifyActivity;
import com.rendano.mxx.account.view.SetLoginPasswordAct;
import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.rendano.mxx.utils.ActivityUtil;
import com.rendano.mxx.widget.dialog.CommonDialog;
import com.rendano.mxx.web.MessageEvent;
import com.norvario.common.keyboard.SoftKeyBoardManager;
import com.norvario.common.sp.SharePreferenceHelper;
import com.norvario.common.utils.DeviceUtils;
import com.norvario.common.utils.RegexUtils;
import com.norvario.common.utils.StringUtils;
import com.norvario.network.HttpClient;
import com.norvario.network.RequestData;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.SessionInfo;

public class LoginVerifyPresenter extends BasePresenter<LoginVerifyActivity> {

    /**
     * Set only in onAttach from the "key_mobile" argument; every request here uses it.
     */
    private String mobile;
    /**
     * Kept apart from addSubscription so that startCountdown can cancel a running timer and
     * requestVoiceCode can tell whether one is still active.
     */
    private Subscription countdownSubscription;

    public LoginVerifyPresenter(LoginVerifyActivity view) {
        super(view);
    }

    public final void resendCode() {
        // On success it is the countdown, not this method, that re-enables the button when it
        // reaches zero.
        if (RegexUtils.isMobile(mobile)) {

            baseView.disableResendButton();

            addSubscription(HttpClient.get("MXX_api/app/v1/system/getValidateCode")
                    .param("phoneNo", mobile)
                    .param("codeType", 4)
                    .request().subscribe(new SimpleSubscriber<Object>(baseView) {
                        @Override
                        public final void handleResult(Object result) throws Exception {
                            baseView.showToast("验证码已发送！");
                            startCountdown();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            baseView.enableResendButton();
                        }
                    }));
        } else {
            baseView.showToast(baseView.getString(R.string.tip_enter_mobile));
        }
    }

    public final void login(String validCode) {

        SoftKeyBoardManager.hideSoftKeyBoard(baseView);

        if (StringUtils.isEmpty(mobile)) {
            baseView.showToast(baseView.getString(R.string.tip_enter_mobile_pls));
            return;
        }

        if (!RegexUtils.isMobile(mobile)) {
            baseView.showToast(baseView.getString(R.string.tip_enter_mobile));
            return;
        }

        // Codes shorter than four characters are rejected here, while the reset screen demands
        // six.
        if (validCode.length() < 4) {
            baseView.showToast(baseView.getString(R.string.tip_enter_valid_code));
            return;
        }

        // Same "login_mobile" key that LoginByPwdPresenter reads to prefill its number field.
        new SharePreferenceHelper(getBaseView()).put("login_mobile", mobile);

        ArrayMap<String, Object> map = new ArrayMap<>();

        String deviceNo = DeviceUtils.getDeviceId(baseView.getContext());

        map.put("loginType", 1);
        map.put("validateCode", validCode);
        map.put("userPhone", mobile);
        DisplayMetrics dm = baseView.getResources().getDisplayMetrics();
        map.put("deviceNo", deviceNo);
        map.put("osCode", 0);
        map.put("brand", DeviceUtils.getBrand());
        map.put("model", DeviceUtils.getModel());
        map.put("osVersion", DeviceUtils.getOsVersion());
        map.put("resolution", dm.widthPixels + "*" + dm.heightPixels);

        String requestData = RequestData.build(map);

        addSubscription(HttpClient.post("MXX_api/app/v1/login/userLogin")
                .param("data", requestData).request()
                .subscribe(new SimpleSubscriber<SessionInfo>(getBaseView()) {
                    @Override
                    public final void handleResult(SessionInfo sessionInfo) throws Exception {
                        UserManager.getInstance().setSession(sessionInfo);
                        // A user with no login password gets SetLoginPasswordAct opened, yet the
                        // toast, result and finish still follow.
                        if (sessionInfo.loginPwdStatus == 0) {
                            ActivityUtil.startActivity(baseView, SetLoginPasswordAct.class);
                        }
                        baseView.showToast("登录成功");
                        // RESULT_OK goes back to the activity that started this screen for a
                        // result, such as LoginBySmsActivity with request code 30012.
                        baseView.setResult(Activity.RESULT_OK);
                        baseView.finish();

                        // The event is posted only on success, after the screen has been finished.
                        MessageEvent mMessageEvent = new MessageEvent(new HashMap<>());
                        mMessageEvent.setCode(2);
                        EventBus.getDefault().post(mMessageEvent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A rejected code is cleared so the user can type a fresh one.
                        baseView.clearCodeInput();
                    }
                }));
    }

    // 60 秒倒计时，重新开始前先取消上一次的倒计时
    public final void startCountdown() {
        // Cancelling first stops two timers from writing the text at once. Otherwise a resend
        // during a countdown would leave the older timer running.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }

        // Emits 59 down to 0, one second apart. At 0, both the resend and voice buttons are
        // re-enabled.
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS,
                Schedulers.computation()).take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> aLong + 1)
                .map(aLong -> 60 - aLong)
                .subscribe((Action1<Long>) seconds -> {
                    if (seconds > 0) {
                        baseView.setCountdownText(seconds + "s");
                    } else {
                        baseView.setCountdownText("重新获取");
                        baseView.enableResendButton();
                        baseView.enableVoiceCallButton();
                    }
                });

        addSubscription(countdownSubscription);
    }

    /**
     * Confirming the dialog calls requestVoiceCode; nothing else here sends a voice code.
     */
    public final void showVoiceCodeDialog() {
        CommonDialog.init()
                .cancelStr("取消").confirmStr("现在接听")
                .setSelectionMode(2)
                .setTitle("语音验证码")
                .setContent(baseView.getString(R.string.tip_voice_valid_code)).setTitleTextStyle(Typeface.BOLD)
                .confirmOn(dlg -> requestVoiceCode())
                .setDismissAuto(true)
                .show(baseView.getSupportFragmentManager());
    }

    final void requestVoiceCode() {
        if (RegexUtils.isMobile(mobile)) {
            // Both buttons are disabled so no second code can be requested while the call is being
            // placed.
            baseView.disableVoiceCallButton();
            baseView.disableResendButton();
            addSubscription(HttpClient.get("MXX_api/app/v1/system/getVoiceCode")
                    .param("phoneNo", mobile)
                    .param("codeType", 4)
                    .request().subscribe(new SimpleSubscriber<Object>(baseView) {
                        @Override
                        public final void handleResult(Object result) throws Exception {
                            baseView.showToast("语音验证码拨号发送中");
                            startCountdown();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            baseView.enableVoiceCallButton();
                            // Resend is re-enabled only when no countdown is running, since a
                            // running one will enable it when it reaches zero.
                            if (countdownSubscription == null || countdownSubscription.isUnsubscribed()) baseView.enableResendButton();
                        }
                    }));
        } else {
            baseView.showToast(baseView.getString(R.string.tip_enter_mobile));
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        Bundle args = getArguments();
        // Without arguments, mobile stays null and neither the number field nor the countdown is
        // set up. The number is read from "key_mobile", the key LoginBySmsPresenter fills.
        if (args != null) {
            mobile = args.getString("key_mobile");
            baseView.setMobile(mobile);
            baseView.disableResendButton();
            startCountdown();
        }
    }
}
