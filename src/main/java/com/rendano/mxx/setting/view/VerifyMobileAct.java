/*
 * Screen where the user enters a verification code: the code button asks the presenter for a code,
 * the confirm button submits the field text, and a clear icon empties the field. The activity is
 * its own TextWatcher and keeps confirm enabled only while the field has text. Public methods let
 * other code enable, disable and relabel the code button and focus the input with the keyboard
 * shown.
 */
package com.rendano.mxx.setting.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.listener.TextChangedListener;
import com.rendano.mxx.setting.presenter.VerifyMobilePresenter;
import com.norvario.common.utils.RxUtils;

/**
 * 验证手机页面
 */

public class VerifyMobileAct extends BaseActivity<VerifyMobilePresenter>implements TextWatcher{

    @BindView(R.id.et_valid_code)
    EditText et_valid_code;

    @BindView(R.id.btn_valid_code)
    TextView btn_valid_code;

    @BindView(R.id.btn_confirm)
    TextView btn_confirm;

    @BindView(R.id.img_clear_valid_code)
    ImageView img_clear_valid_code;


    @Override
    public int getLayoutId() {
        return R.layout.layout_verify_mobile;
    }

    @Override
    protected String title() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Both watchers run on every edit, this one first since it is added first.
        et_valid_code.addTextChangedListener(this);
        et_valid_code.addTextChangedListener(new TextChangedListener(img_clear_valid_code));
        RxUtils.onViewClick(btn_valid_code, o -> requestValidCode());
        // Setting empty text fires onTextChanged, which then disables confirm.
        RxUtils.onViewClick(img_clear_valid_code, o ->{et_valid_code.setText("");});
        RxUtils.onViewClick(btn_confirm, o -> submitValidCode());
    }


    /**
     * 获取验证码
     */
    final void requestValidCode() {
        mPresenter.requestValidateCode();
    }

    /**
     * 提交验证码
     */
    final void submitValidCode(){
        mPresenter.submitValidateCode(et_valid_code.getText().toString());
    }

    /**
     * 设置验证码按钮可点击
     */
    public final void enableValidCodeButton(){
        btn_valid_code.setEnabled(true);
    }

    /**
     * 设置验证码按钮不可点击
     */
    public final void disableValidCodeButton(){
        btn_valid_code.setEnabled(false);
    }

    /**
     * 设置验证码按钮文字内容
     *
     * @param text 文字内容
     */
    public final void setValidCodeButtonText(String text){
        btn_valid_code.setText(text);
    }

    /**
     * 聚焦验证码输入框
     */
    public final void focusValidCodeInput() {
        et_valid_code.requestFocus();
        // showSoftInput is posted to the view's queue so it runs after the focus request is
        // handled, not in the same pass.
        et_valid_code.post(() -> ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE))
                .showSoftInput(et_valid_code, 0));
        // Caret goes to the end, e.g. after 4 digits the selection index is 4.
        et_valid_code.setSelection(et_valid_code.getText().length());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //验证码
        String validCode = et_valid_code.getText().toString();
        // Reads the field rather than s; for example deleting the last digit leaves an empty
        // string and confirm is disabled, typing one digit enables it again.
        btn_confirm.setEnabled(!TextUtils.isEmpty(validCode));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
