/*
 * The screen where the user enters the SMS code. It passes resend, voice-code and login actions to
 * LoginVerifyPresenter, and has setters for the mobile line, the resend text, the enabled state of
 * both code buttons and clearing the input. Clicks are throttled through RxUtils, and login starts
 * by itself once the code field is full.
 */
package com.rendano.mxx.account.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.account.presenter.LoginVerifyPresenter;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.listener.EditTextWatcher;
import com.rendano.mxx.utils.ActivityUtil;
import com.rendano.mxx.web.view.OtherWebActivity;
import com.rendano.mxx.widget.ValidCodeInputView;
import com.norvario.common.utils.RxUtils;

/**
 * 短信-输入验证码登录界面，由 LoginBySmsActivity 带 key_mobile 启动
 */
public class LoginVerifyActivity extends BaseActivity<LoginVerifyPresenter> {

    @BindView(R.id.tv_verify_mobile)
    TextView tv_verify_mobile;
    @BindView(R.id.et_valid_code)
    ValidCodeInputView et_valid_code;
    @BindView(R.id.tv_voice_valid_code)
    TextView tv_voice_valid_code;
    @BindView(R.id.tv_sms_valid_code)
    TextView tv_sms_valid_code;
    @BindView(R.id.tv_arguments)
    TextView tv_arguments;

    @Override
    public int getLayoutId() {
        return R.layout.layout_login_verify;
    }

    @Override
    protected String title() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle saved) {

        // 重新获取短信验证码
        RxUtils.onViewClick(tv_sms_valid_code, o -> mPresenter.resendCode());

        // 语音验证码
        RxUtils.onViewClick(tv_voice_valid_code, o -> mPresenter.showVoiceCodeDialog());

        // 验证码输满后登录
        et_valid_code.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires when the length equals the view's full code length; for a length of 6 that
                // is the sixth digit. Deleting and retyping the last digit fires login again.
                if (s.length() == et_valid_code.getInputTextLength()) {
                    mPresenter.login(s.toString());
                }
            }
        });

        // 打开用户协议
        RxUtils.onViewClick(tv_arguments, o -> {
            Bundle bundle = new Bundle();
            // The agreement opens inside the app's own web screen, with the address and title
            // passed in the Bundle under web_url and web_title.
            bundle.putString("web_url", "https://agreement.example/regist_agreement.html");
            bundle.putString("web_title", "用户协议");
            ActivityUtil.startActivity(this, OtherWebActivity.class, bundle);
        });
    }

    public final void setMobile(String mobile) {
        // R.string.txt_code_sent_to is a format string that takes the mobile number as its
        // argument.
        tv_verify_mobile.setText(getString(R.string.txt_code_sent_to, mobile));
    }

    public final void setCountdownText(String text) {
        tv_sms_valid_code.setText(text);
    }

    /**
     * Disabled views deliver no clicks, so the throttled resend handler from onViewCreated stays
     * idle until enableResendButton is called.
     */
    public final void disableResendButton() {
        tv_sms_valid_code.setEnabled(false);
    }

    public final void enableResendButton() {
        tv_sms_valid_code.setEnabled(true);
    }

    public final void disableVoiceCallButton() {
        tv_voice_valid_code.setEnabled(false);
    }

    public final void enableVoiceCallButton() {
        tv_voice_valid_code.setEnabled(true);
    }

    /**
     * Clearing leaves a length of 0, so the watcher does not start a login unless the code length
     * itself is 0.
     */
    public final void clearCodeInput() {
        et_valid_code.setText("");
    }
}
