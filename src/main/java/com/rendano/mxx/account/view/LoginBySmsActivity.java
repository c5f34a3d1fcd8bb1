/*
 * Collects a mobile number and asks the presenter to request an SMS code for it. onViewCreated
 * wires the views bound to the fields below: the clear icon empties the number, a text watcher
 * enables the login button only at eleven characters, and a click on that button reads the field
 * and calls mPresenter.requestSmsCode. The agreement text opens a web screen, and any later
 * activity result of RESULT_OK closes this screen.
 */
package com.rendano.mxx.account.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.account.presenter.LoginBySmsPresenter;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.listener.EditTextWatcher;
import com.rendano.mxx.listener.TextChangedListener;
import com.rendano.mxx.utils.ActivityUtil;
import com.rendano.mxx.web.view.OtherWebActivity;
import com.norvario.common.utils.RxUtils;
import com.norvario.common.utils.StringUtils;

/**
 * 短信-登录界面
 */
public class LoginBySmsActivity extends BaseActivity<LoginBySmsPresenter> {

    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.img_clear_mobile)
    ImageView img_clear_mobile;
    @BindView(R.id.btn_login)
    TextView btn_login;
    @BindView(R.id.tv_arguments)
    TextView tv_arguments;

    @Override
    public int getLayoutId() {
        return R.layout.layout_login_sms;
    }

    @Override
    protected String title() {
        return null;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginBySmsActivity.class);
        // Together with SINGLE_TOP, an instance already in the task is brought forward with the
        // screens above it cleared, rather than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so RESULT_OK from any screen started for a result ends this
        // one.
        if (resultCode == Activity.RESULT_OK) finish();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle saved) {

        // 清空手机号码
        RxUtils.onViewClick(img_clear_mobile, o -> {
            et_mobile.setText("");
        });

        // 获取验证码
        RxUtils.onViewClick(btn_login, o -> {
            loginWithMobile();
        });

        // 手机号为11位时才可点击
        et_mobile.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is tested: 10 characters disables the button, 11 enables it, and
                // nothing here checks that they are digits.
                btn_login.setEnabled(!StringUtils.isEmpty(s) && s.length() == 11);
            }
        });

        et_mobile.addTextChangedListener(new TextChangedListener(img_clear_mobile));

        // 打开用户协议
        RxUtils.onViewClick(tv_arguments, o -> {
            Bundle bundle = new Bundle();
            // The web screen reads its page address and heading from these two keys.
            bundle.putString("web_url", "https://agreement.example/regist_agreement.html");
            bundle.putString("web_title", "用户协议");
            ActivityUtil.startActivity(this, OtherWebActivity.class, bundle);
        });
    }

    final void loginWithMobile() {

        String mobile = et_mobile.getText().toString();
        // Sends the text as typed, without trimming; the 11-character rule holds only through the
        // button's enabled state.
        mPresenter.requestSmsCode(mobile);
    }
}
