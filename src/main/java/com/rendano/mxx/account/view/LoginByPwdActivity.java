/*
 * Runs the password login screen, with a mobile field and a password field whose submit button is
 * enabled only when both are non-empty. Clicking submit passes both values to the presenter, and
 * fillMobile lets the presenter put a number into the mobile field. Other links open SMS login,
 * the forgot-password screen, or the user agreement in a web activity. The password field has the
 * same visibility toggle and 20-character, no-space filter as the reset screen.
 */
package com.rendano.mxx.account.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.account.presenter.LoginByPwdPresenter;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.listener.TextChangedListener;
import com.rendano.mxx.utils.ActivityUtil;
import com.rendano.mxx.web.view.OtherWebActivity;
import com.rendano.mxx.widget.CheckedImageView;
import com.norvario.common.utils.RxUtils;

public class LoginByPwdActivity extends BaseActivity<LoginByPwdPresenter> implements TextWatcher {

    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.btn_login)
    TextView btn_login;
    @BindView(R.id.tv_forget_password)
    TextView tv_forget_password;
    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.tv_login_sms)
    TextView tv_login_sms;
    @BindView(R.id.tv_arguments)
    TextView tv_arguments;
    @BindView(R.id.img_clear_password)
    ImageView img_clear_password;
    @BindView(R.id.img_clear_mobile)
    ImageView img_clear_mobile;
    @BindView(R.id.img_eyes)
    CheckedImageView img_eye;

    /**
     * Starts the screen with a bare intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginByPwdActivity.class));
    }

    @Override
    protected String title() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_login_password;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Registered on both fields, so it reads both instead of using s; an empty value in either
        // one disables the button.
        String mobile = et_mobile.getText().toString();
        String password = et_password.getText().toString();
        btn_login.setEnabled(!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password));
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        RxUtils.onViewClick(img_clear_mobile, ignore -> et_mobile.setText(""));
        RxUtils.onViewClick(img_clear_password, ignore -> et_password.setText(""));
        // These two links finish this screen after starting the next, so pressing back does not
        // return here. The forgot-password link keeps this screen, so returning from the reset
        // screen comes back to the login form.
        RxUtils.onViewClick(tv_login_sms, ignore -> {
            ActivityUtil.startActivity(this, LoginBySmsActivity.class);
            finish();
        });
        RxUtils.onViewClick(tv_register, ignore -> {
            ActivityUtil.startActivity(this, LoginBySmsActivity.class);
            finish();
        });
        RxUtils.onViewClick(tv_forget_password, ignore -> ActivityUtil.startActivity(this, ForgetPwdActivity.class));
        RxUtils.onViewClick(tv_arguments, ignore -> {
            // The agreement address and page title travel in a bundle under the keys web_url and
            // web_title.
            Bundle bundle = new Bundle();
            bundle.putString("web_url", "https://agreement.app.example/regist_agreement.html");
            bundle.putString("web_title", "用户协议");
            ActivityUtil.startActivity(this, OtherWebActivity.class, bundle);
        });
        RxUtils.onViewClick(btn_login, ignore -> {
            login();
        });
        // Checked shows the password as plain text and unchecked masks it, with the cursor moved
        // to the end after each switch.
        img_eye.setOnCheckedChangedListener((checkable, isChecked) -> {
            if (isChecked) {
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                et_password.setSelection(et_password.length());
            } else {
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                et_password.setSelection(et_password.length());
            }
        });
        // Length is measured after the edit. An edit that would leave more than 20 characters is
        // dropped, while deletions still pass. Inserted text holding a space is rejected.
        et_password.setFilters(new InputFilter[]{
                (charSequence, start, end, spanned, dstart, dend) -> {
                    // Example: 19 characters in the field and 2 typed or pasted gives 19 - 0 + 2 =
                    // 21 > 20, so nothing is inserted. Selecting 5 characters and pasting 4 gives
                    // 19 - 5 + 4 = 18, which is kept.
                    if (spanned.length() - (dend - dstart) + (end - start) > 20) {
                        charSequence = "";
                    }
                    // Any space drops the whole inserted text, not just the space itself.
                    if (charSequence.toString().contains(" ")) {
                        charSequence = "";
                    }
                    return charSequence;
                }
        });
        // Each field gets this activity, for the login button, plus a TextChangedListener built
        // with its clear icon.
        et_mobile.addTextChangedListener(this);
        et_password.addTextChangedListener(this);
        et_password.addTextChangedListener(new TextChangedListener(img_clear_password));
        et_mobile.addTextChangedListener(new TextChangedListener(img_clear_mobile));
    }


    final void login() {
        // Sends the raw field text with no trimming; the button gate only ensures that neither
        // field is empty.
        mPresenter.login(et_mobile.getText().toString(), et_password.getText().toString());
    }


    public final void fillMobile(String mobile) {
        // setText fires the watchers, so the login button and clear icon update. The cursor is
        // then placed after the number.
        et_mobile.setText(mobile);
        et_mobile.setSelection(et_mobile.length());
    }
}
