/*
 * Drives a change-login-password screen with three password fields: current, new and confirmation.
 * onViewCreated limits each field to 20 characters with no spaces, pairs each field with a clear
 * icon and an eye toggle that switches masking, and registers the activity itself as a text
 * watcher on all three. That watcher keeps the confirm button enabled only while every field holds
 * text. A click on the button hands the three raw strings to the presenter through submit(). The
 * view fields are filled in by the generated binding class.
 */
package com.rendano.mxx.setting.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.listener.TextChangedListener;
import com.rendano.mxx.setting.presenter.ModifyLoginPwdPresenter;
import com.rendano.mxx.widget.CheckedImageView;
import com.norvario.common.utils.RxUtils;
import com.norvario.common.utils.StringUtils;

import rx.functions.Action1;

/**
 * Implements TextWatcher so that one onTextChanged can recompute the button state for all three
 * fields.
 */
public class ModifyLoginPwdAct extends BaseActivity<ModifyLoginPwdPresenter> implements TextWatcher {

    /**
     * Password inputs; each gets the same length-and-space filter, its own clear icon and its own
     * eye toggle.
     */
    @BindView(R.id.et_original_password) EditText et_original_password;
    @BindView(R.id.et_new_password) EditText et_new_password;
    @BindView(R.id.et_confirm_password) EditText et_confirm_password;

    @BindView(R.id.img_clear_original) ImageView img_clear_original;
    @BindView(R.id.img_clear_new) ImageView img_clear_new;
    @BindView(R.id.img_clear_confirm) ImageView img_clear_confirm;

    /**
     * Checkable eye icons: checked shows the matching field in plain text, unchecked masks it.
     */
    @BindView(R.id.img_eyes_origin_password) CheckedImageView img_eyes_origin_password;
    @BindView(R.id.img_eyes_new_password) CheckedImageView img_eyes_new_password;
    @BindView(R.id.img_eyes_confirm_password) CheckedImageView img_eyes_confirm_password;

    /**
     * Bound as a TextView but used as the submit button; onTextChanged sets whether it is enabled.
     */
    @BindView(R.id.btn_confirm) TextView btn_confirm;

    @Override
    public int getLayoutId() {
        return R.layout.act_modify_login_pwd;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //  输入后超过20个字符的输入不再接受，并过滤含空格的输入
        et_new_password.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Runs before each edit is applied. It tests the field's length after the edit, so
                // an insertion that would take the field past 20 characters is dropped. Inserted
                // text holding a space becomes "" and is discarded.
                if (dest.length() - (dend - dstart) + (end - start) > 20) {
                    return "";
                } else {
                    return source.toString().contains(" ") ? "" : source;

                }
            }
        } });

        // Same rules as the new-password filter: no input past 20 characters, and input holding a
        // space is dropped.
        et_original_password.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Example: 18 characters with nothing selected, pasting "abc" gives 18 - 0 + 3 =
                // 21 > 20, so the whole paste is dropped, not cut down to fit.
                if (dest.length() - (dend - dstart) + (end - start) > 20) {
                    return "";
                } else {
                    // The space test covers the whole source, so a paste with one space anywhere
                    // in it is rejected entirely.
                    return source.toString().contains(" ") ? "" : source;

                }
            }
        } });


        // Identical filter for the confirmation field; changing the limit means editing all three
        // filters.
        et_confirm_password.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (dest.length() - (dend - dstart) + (end - start) > 20) {
                    return "";
                } else {
                    return source.toString().contains(" ") ? "" : source;

                }
            }
        } });

        // Each field also gets a TextChangedListener bound to its own clear icon; keep the field
        // and icon pairs matched when editing.
        et_confirm_password.addTextChangedListener(new TextChangedListener(img_clear_confirm));
        et_new_password.addTextChangedListener(new TextChangedListener(img_clear_new));
        et_original_password.addTextChangedListener(new TextChangedListener(img_clear_original));
        // Clearing sets the text to "", which fires onTextChanged below and so disables the
        // confirm button at once.
        RxUtils.onViewClick(img_clear_original, new Action1() {
            @Override
            public void call(Object o) {
                et_original_password.setText("");
            }
        });
        RxUtils.onViewClick(img_clear_new, new Action1() {
            @Override
            public void call(Object o) {
                et_new_password.setText("");
            }
        });

        RxUtils.onViewClick(img_clear_confirm, new Action1() {
            @Override
            public void call(Object o) {
                et_confirm_password.setText("");
            }
        });

        RxUtils.onViewClick(btn_confirm, new Action1() {
            @Override
            public void call(Object o) {
                submit();
            }
        });

        // Checked shows plain text through HideReturnsTransformationMethod; unchecked masks it
        // with PasswordTransformationMethod. Either way the cursor is put back at the end of the
        // text after the swap.
        img_eyes_origin_password.setOnCheckedChangedListener(new CheckedImageView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Checkable view, boolean isChecked) {
                if(isChecked) {
                    et_original_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_original_password.setSelection(et_original_password.length());
                } else {
                    et_original_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_original_password.setSelection(et_original_password.length());
                }
            }
        });
        // Same toggle as above, for the new-password field.
        img_eyes_new_password.setOnCheckedChangedListener(new CheckedImageView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Checkable view, boolean isChecked) {
                if(isChecked) {
                    et_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_new_password.setSelection(et_new_password.length());
                } else {
                    et_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_new_password.setSelection(et_new_password.length());
                }
            }
        });
        img_eyes_confirm_password.setOnCheckedChangedListener(new CheckedImageView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Checkable view, boolean isChecked) {
                if(isChecked) {
                    et_confirm_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_confirm_password.setSelection(et_confirm_password.length());
                } else {
                    et_confirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_confirm_password.setSelection(et_confirm_password.length());
                }
            }
        });

        // Registered after the clear-icon listeners, so both run on every edit of any of the three
        // fields.
        et_original_password.addTextChangedListener(this);
		et_new_password.addTextChangedListener(this);
		et_confirm_password.addTextChangedListener(this);
    }

    @Override
    protected String title() {
        return "";
    }
    /**
     * Reads the three fields at click time and passes them in the order current, new,
     * confirmation; no comparison is made here, so a mismatch between new and confirmation reaches
     * the presenter as typed.
     */
    final void submit() {
        mPresenter.changePassword(et_original_password.getText().toString(), et_new_password.getText().toString(), et_confirm_password.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is only the field that changed, so all three fields are read again. Example: current
        // "a", new "b", confirmation "" leaves the button disabled; typing one character into the
        // confirmation enables it.
        String originPass = et_original_password.getText().toString();
		String newPass = et_new_password.getText().toString();
		String confirmPass = et_confirm_password.getText().toString();

		btn_confirm.setEnabled(!StringUtils.isEmpty(originPass) && !StringUtils.isEmpty(newPass)
				&& !StringUtils.isEmpty(confirmPass));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
