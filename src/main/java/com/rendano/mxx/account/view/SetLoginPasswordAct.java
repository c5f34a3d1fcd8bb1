/*
 * Lets the user choose a login password by typing it twice, then hands it to the presenter.
 * onViewCreated wires the views bound below: clear icons empty a field, eye toggles switch each
 * field between masked and plain text, and an input filter caps each field at 20 characters with
 * no spaces. The activity itself is the text watcher for both fields, keeping the confirm button
 * enabled only while both hold text; a click then runs submitPassword, which checks that the two
 * entries match before calling mPresenter.setLoginPassword.
 */
package com.rendano.mxx.account.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.rendano.mxx.account.presenter.SetLoginPasswordPresenter;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.listener.TextChangedListener;
import com.rendano.mxx.widget.CheckedImageView;
import com.norvario.common.utils.RxUtils;

/**
 * 设置初始登录密码
 */
public class SetLoginPasswordAct extends BaseActivity<SetLoginPasswordPresenter> implements TextWatcher {

    @BindView(R.id.et_password)
    EditText et_password;

    @BindView(R.id.et_confirm_password)
    EditText et_confirm_password;

    @BindView(R.id.img_clear_password)
    ImageView img_clear_password;

    @BindView(R.id.img_clear_confirm_password)
    ImageView img_clear_confirm_password;

    /**
     * Its checked state picks plain text (checked) or masked characters (unchecked) for
     * et_password.
     */
    @BindView(R.id.img_eyes_password)
    CheckedImageView img_eyes_password;

    @BindView(R.id.img_eyes_confirm_password)
    CheckedImageView img_eyes_confirm_password;

    @BindView(R.id.btn_confirm)
    TextView btn_confirm;

    @Override
    public int getLayoutId() {
        return R.layout.layout_set_login_password;
    }

    @Override
    protected String title() {
        return null;
    }


    /**
     * 设置初始登入密码
     * 先校验两次密码是否一致，再设置密码
     */
    final void submitPassword() {
        String password = et_password.getText().toString();
        String confirmPassword = et_confirm_password.getText().toString();

        // The comparison is exact and case-sensitive; beyond this, the only rules on the password
        // are the non-empty check that enables the button and the input filters.
        if (!password.equals(confirmPassword)) {
            showToast("两次密码不一致");
        } else {
            mPresenter.setLoginPassword(password);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle saved) {

        // 清空密码
        RxUtils.onViewClick(img_clear_password, o -> {
            // Emptying the field fires onTextChanged, which disables the confirm button.
            et_password.setText("");
        });

        // 清空确认密码
        RxUtils.onViewClick(img_clear_confirm_password, o -> {
            et_confirm_password.setText("");
        });

        // One watcher serves both fields because onTextChanged rereads both fields rather than
        // using s.
        et_password.addTextChangedListener(this);
        et_confirm_password.addTextChangedListener(this);

        RxUtils.onViewClick(btn_confirm, o -> {
            submitPassword();
        });

        img_eyes_password.setOnCheckedChangedListener((v1, isChecked) -> {
            if (isChecked) {
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Moves the cursor back to the end of the text after the display mode changes, so
                // further typing appends.
                et_password.setSelection(et_password.length());
            } else {
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                et_password.setSelection(et_password.length());
            }
        });

        img_eyes_confirm_password.setOnCheckedChangedListener((v1, isChecked) -> {
            if (isChecked) {
                et_confirm_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                et_confirm_password.setSelection(et_confirm_password.length());
            } else {
                et_confirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                et_confirm_password.setSelection(et_confirm_password.length());
            }
        });

        // 限制最长20位，且不允许输入空格
        et_password.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Returning "" drops the insertion and returning source keeps it. Input is
                        // refused when it would take the field past 20 characters, or when the
                        // inserted text holds a space.
                        if (dest.length() - (dend - dstart) + (end - start) > 20) {
                            source = "";
                        } else if (source.toString().contains(" ")) {
                            source = "";
                        }
                        return source;
                    }
                }
        });

        et_confirm_password.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Same 20-character and no-space rule as the password field, so both
                        // entries face identical limits.
                        if (dest.length() - (dend - dstart) + (end - start) > 20) {
                            source = "";
                        } else if (source.toString().contains(" ")) {
                            source = "";
                        }
                        return source;
                    }
                }
        });

        et_password.addTextChangedListener(new TextChangedListener(img_clear_password));
        et_confirm_password.addTextChangedListener(new TextChangedListener(img_clear_confirm_password));
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String password = et_password.getText().toString();
        String confirmPassword = et_confirm_password.getText().toString();

        // The button only needs both fields non-empty; whether they match is checked later in
        // submitPassword.
        btn_confirm.setEnabled(!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
