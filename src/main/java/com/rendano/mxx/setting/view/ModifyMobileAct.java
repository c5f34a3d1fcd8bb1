/*
 * Drives a change-mobile screen. It shows the current number from the session with its middle
 * masked, takes a new number, and sends the old and new numbers to the presenter when Next is
 * tapped. The activity watches the new-number field itself to enable Next only while that field
 * holds text. It closes when a started activity returns RESULT_OK.
 */
package com.rendano.mxx.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.listener.TextChangedListener;
import com.rendano.mxx.setting.presenter.ModifyMobilePresenter;
import com.norvario.common.sp.SharePreferenceHelper;
import com.norvario.common.utils.RxUtils;

import rx.functions.Action1;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.SessionInfo;

public class ModifyMobileAct extends BaseActivity<ModifyMobilePresenter> implements TextWatcher {

    @BindView(R.id.et_original_mobile) TextView et_original_mobile;
	@BindView(R.id.et_new_mobile) EditText et_new_mobile;
	@BindView(R.id.img_clear_mobile) ImageView img_clear_mobile;
	@BindView(R.id.btn_next) TextView btn_next;
    /**
     * Created in onViewCreated; submitNewMobile uses it to drop cached location keys.
     */
    private SharePreferenceHelper preferenceHelper;

    @Override
    public int getLayoutId() {
        return R.layout.layout_modify_mobile;
    }

    @Override
    protected String title() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        SessionInfo sessionInfo = UserManager.getInstance().getSessionInfo();
        preferenceHelper=new SharePreferenceHelper(getActivity());
        // With no session the method stops here, so the clear icon, the text watchers and the Next
        // button are never wired.
        if(sessionInfo == null) {
            return;
        }

        RxUtils.onViewClick(img_clear_mobile, new Action1() {
            @Override
            public void call(Object o) {
                et_new_mobile.setText("");
            }
        });

        // Keeps the first three and the last four characters: "13812345678" becomes "138****5678".
        String mobileStr = sessionInfo.userPhone.substring(0, 3) +  "****" + sessionInfo.userPhone.substring(sessionInfo.userPhone.length() - 4, sessionInfo.userPhone.length());

        et_original_mobile.setText(mobileStr);
        et_new_mobile.addTextChangedListener(this);
		et_new_mobile.addTextChangedListener(new TextChangedListener(img_clear_mobile));

        RxUtils.onViewClick(btn_next, new Action1() {
            @Override
            public void call(Object o) {
                // sessionInfo is captured by this listener, so the session read when the view was
                // created is the one submitted.
                submitNewMobile(sessionInfo);
            }
        });
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any activity started from here that returns RESULT_OK also closes this screen; other
		// results leave it open.
		if (RESULT_OK == resultCode) {
			finish();
		}
	}

    final void submitNewMobile(SessionInfo sessionInfo) {
        //将点击提交按钮之前保存在缓存中的省市信息移除
        preferenceHelper.remove("cityId");
        preferenceHelper.remove("cityName");
        preferenceHelper.remove("provinceName");
        // The full number from the session is sent, not the masked text shown on screen.
        mPresenter.submitMobile(sessionInfo.userPhone, et_new_mobile.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Registered only on the new-number field, so s is that field's text; a single character
        // enables Next.
        btn_next.setEnabled(!TextUtils.isEmpty(s));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
