/*
 * Runs a password-reset screen where the user enters a mobile number, an SMS code and a new
 * password, and the entered values are handed to the presenter. The activity registers itself as a
 * TextWatcher on all three fields, so every edit re-checks whether the submit button may be
 * enabled. A separate watcher on the mobile field enables the code button only for 11-character
 * input. The code button's tag holds a countdown flag set through setCountdownActive, and while it
 * is true, typing in the mobile field leaves that button's enabled state alone.
 */
package com.rendano.mxx.account.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.account.presenter.ForgetPwdPresenter;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.listener.EditTextWatcher;
import com.rendano.mxx.listener.TextChangedListener;
import com.rendano.mxx.widget.CheckedImageView;
import com.norvario.common.utils.RxUtils;
import com.norvario.common.utils.StringUtils;

public class ForgetPwdActivity extends BaseActivity<ForgetPwdPresenter> implements TextWatcher {

    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.et_valid_code)
    EditText et_valid_code;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.btn_login)
    TextView btn_login;
    @BindView(R.id.img_clear_code)
    ImageView img_clear_code;
    @BindView(R.id.img_clear_password)
    ImageView img_clear_password;
    @BindView(R.id.img_clear_mobile)
    ImageView img_clear_mobile;
    @BindView(R.id.btn_valid_code)
    TextView btn_valid_code;
    @BindView(R.id.img_eyes)
    CheckedImageView img_eye;

    @Override
    protected String title() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_forget_pwd;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    /**
     * The same watcher is attached to all three fields, so it reads every field instead of relying
     * on s. The button is enabled only when none is empty: for example, a filled mobile and code
     * with an empty password leave it disabled.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String mobile = et_mobile.getText().toString();
        String valid_code = et_valid_code.getText().toString();
        String password = et_password.getText().toString();
        btn_login.setEnabled(!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(valid_code));
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // setText("") fires the fields' text watchers, so clearing a field also re-runs the
        // submit-button and code-button checks.
        RxUtils.onViewClick(img_clear_code, ignore -> et_valid_code.setText(""));
        RxUtils.onViewClick(img_clear_password, ignore -> et_password.setText(""));
        RxUtils.onViewClick(img_clear_mobile, ignore -> et_mobile.setText(""));
        RxUtils.onViewClick(btn_login, ignore -> resetPassword());
        et_mobile.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The tag stays null until setCountdownActive is first called, so null is treated
                // the same as no countdown running.
                Boolean isRunning = (Boolean) btn_valid_code.getTag();
                if (isRunning == null || !isRunning) {
                    // With 10 characters the button is disabled, an 11th character enables it, and
                    // deleting back to 10 disables it again.
                    btn_valid_code.setEnabled(!StringUtils.isEmpty(s) && s.length() == 11);
                }
            }
        });
        RxUtils.onViewClick(btn_valid_code, ignore -> requestValidCode());
        // Checked shows the password as plain text and unchecked masks it. Either way the cursor
        // is put back at the end of the text.
        img_eye.setOnCheckedChangedListener((checkable, isChecked) -> {
            if (isChecked) {
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                et_password.setSelection(et_password.length());
            } else {
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                et_password.setSelection(et_password.length());
            }
        });
        // The check uses the length after this edit. Inserted text that would take the field past
        // 20 characters is dropped, while deletions (empty source) still pass. Inserted text
        // holding a space is also dropped.
        et_password.setFilters(new InputFilter[]{
                (charSequence, start, end, spanned, dstart, dend) -> {
                    // Example: the field holds 18 characters and 3 are pasted with nothing
                    // selected, so 18 - 0 + 3 = 21 > 20 and the paste is dropped. Replacing 2
                    // selected characters with 3 gives 18 - 2 + 3 = 19, so it is kept.
                    if (spanned.length() - (dend - dstart) + (end - start) > 20) {
                        charSequence = "";
                    }
                    // Returning an empty string drops the whole inserted text, not just the space,
                    // so pasting "ab c" inserts nothing.
                    if (charSequence.toString().contains(" ")) {
                        charSequence = "";
                    }
                    return charSequence;
                }
        });
        // Each field gets two watchers: this activity, for the submit button, and a
        // TextChangedListener built with that field's clear icon.
        et_password.addTextChangedListener(this);
        et_password.addTextChangedListener(new TextChangedListener(img_clear_password));
        et_mobile.addTextChangedListener(this);
        et_mobile.addTextChangedListener(new TextChangedListener(img_clear_mobile));
        et_valid_code.addTextChangedListener(this);
        et_valid_code.addTextChangedListener(new TextChangedListener(img_clear_code));
    }

    final void resetPassword() {
        // Sends the raw field text with no trimming or format check. The only gate is the button
        // being enabled when all three fields are non-empty.
        mPresenter.resetPassword(et_mobile.getText().toString(), et_valid_code.getText().toString(), et_password.getText().toString());
    }

    final void requestValidCode() {
        String mobile = et_mobile.getText().toString();
        // No length check is made here. The click can only happen while the button is enabled,
        // which is normally when the mobile field holds 11 characters.
        mPresenter.requestSmsCode(mobile);
    }

    /**
     * 显示刷新验证码的文本
     **/
    public final void setValidCodeText(String msg) {
        btn_valid_code.setText(msg);
    }

    /**
     * 标记验证码按钮是否在倒计时：倒计时中不再随手机号输入而启用
     **/
    public final void setCountdownActive(boolean active) {
        // Stored as a Boolean in the button's tag, which the mobile-field watcher reads before
        // changing the enabled state.
        btn_valid_code.setTag(active);
    }

    /**
     * 验证码可以使用
     **/
    public final void enableValidCodeButton() {
        // Enables the button whatever the mobile field holds, so it can bypass the 11-character
        // rule.
        btn_valid_code.setEnabled(true);
    }


    /**
     * 验证码不能使用
     **/
    public final void disableValidCodeButton() {
        btn_valid_code.setEnabled(false);
    }

    public final void focusValidCodeInput() {
        et_valid_code.requestFocus();
        // Showing the keyboard is posted to the view's message queue, so it runs after the focus
        // request has been handled. The selection below is set at once.
        et_valid_code.post(() -> {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(et_valid_code, 0);
        });
        // Puts the cursor after any code already in the field.
        et_valid_code.setSelection(et_valid_code.getText().length());
    }
}
