package com.rendano.mxx.more.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.account.view.LoginBySmsActivity;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.more.presenter.MorePresenter;
import com.rendano.mxx.setting.view.SecuritySettingActivity;
import com.rendano.mxx.utils.ActivityUtil;
import com.rendano.mxx.web.view.OtherWebActivity;
import com.rendano.mxx.widget.PreferenceView;
import com.rendano.mxx.widget.dialog.CommonDialog;
import com.norvario.common.sp.SharePreferenceHelper;
import com.norvario.common.utils.RxUtils;
import com.norvario.common.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

import www.fen360.com.data.cache.manager.UserManager;

/**
 * Settings-style "more" screen. It stays registered on the default EventBus while alive so a
 * logout elsewhere can close it.
 */
public class MoreActivity extends BaseActivity<MorePresenter> {

    @BindView(R.id.pv_about_us) PreferenceView pv_about_us;
    @BindView(R.id.pv_agreement) PreferenceView pv_agreement;
    @BindView(R.id.pv_business) PreferenceView pv_business;
    @BindView(R.id.pv_evaluation) PreferenceView pv_evaluation;
    @BindView(R.id.pv_version) PreferenceView pv_version;
    @BindView(R.id.pv_safe_setting) PreferenceView pv_safe_setting;
    @BindView(R.id.pv_modify_h5_address) PreferenceView pv_modify_h5_address;
    private ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more;
    }

    /**
     * Every String posted on the default bus arrives here on the main thread; only "logout"
     * finishes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logout(String event) {
        if("logout".equals(event)){
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onViewCreated, so events stop before the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    static final void dismissDialog(AlertDialog dialog){
         dialog.dismiss();
    }

    /**
     * One dialog is created lazily and reused. Showing is skipped when it is already visible, so
     * repeated calls never stack dialogs, and it cannot be dismissed by the user.
     */
    public void showProgressDialog(boolean isUpgradeApp){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("下载中...");
            // Range is 0 to 100, so updateProgress expects a percentage.
            progressDialog.setMax(100);
        }
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    public void updateProgress(int progress){
        // Progress reported while no dialog is visible is dropped rather than stored.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(progress);
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Uses a custom layout whose own buttons close the dialog, so no builder buttons are set;
     * listeners are attached after show.
     */
    final void showServerAddressDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_enter_server_address, null, false);
        final EditText et_server_address = (EditText) dialogView.findViewById(R.id.et_server_address);
        View cancel = dialogView.findViewById(R.id.cancel);
        View confirm = dialogView.findViewById(R.id.confirm);
        final AlertDialog dialog = builder.setView(dialogView).create();
        dialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        // An empty input clears the stored H5 address; only http(s) addresses are saved
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_server_address.getText().toString();
                SharePreferenceHelper helper = new SharePreferenceHelper(getContext());
                if(StringUtils.isEmpty(content)){
                    helper.putString("H5_ADDRESS", "");
                } else {
                    if(content.startsWith("http://") || content.startsWith("https://")){
                        // An address ending in "x" is stored as "x/#/", and one already ending in
                        // "/" only gains "#/". Input without an http or https prefix leaves the
                        // stored value unchanged.
                        if(!content.endsWith("/")){
                            content += "/";
                        }
                        helper.putString("H5_ADDRESS", content + "#/");
                    }
                }
                // Closes in every case, including when the input was rejected and nothing was
                // written.
                dialog.dismiss();
            }
        });
    }

    final void showBusinessContactDialog(){
        CommonDialog.init()
                .setTitle("商务合作联系方式")
                .setContentGravity(Gravity.CENTER)
                .setTitleColor(getResources().getColor(R.color.primaryBlackText))
                .setContentColor(getResources().getColor(R.color.colorTitle))
                .setContent("bd@company.example\nQQ：123456789")
                .setSelectionMode(1)
                .confirmStr("我知道了")
                .show(getSupportFragmentManager());
    }

    final void logoutUser(){
        mPresenter.logout();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        pv_version.setDescText("V1.3.7");

        RxUtils.onViewClick(pv_safe_setting, new Action1() {
            @Override
            public void call(Object o) {
                // Security settings need a signed-in user; otherwise the SMS login screen opens
                // instead.
                if(UserManager.getInstance().isLogin()){
                    ActivityUtil.startActivity(getActivity(), SecuritySettingActivity.class);
                } else {
                    LoginBySmsActivity.launch(MoreActivity.this);
                }
            }
        });

        RxUtils.onViewClick(pv_agreement, new Action1() {
            @Override
            public void call(Object o) {
                Bundle params = new Bundle();
                params.putString("web_url", "https://h5.company.example/agreement.html");
                params.putString("web_title", "隐私协议");
                ActivityUtil.startActivity(getActivity(), OtherWebActivity.class, params);
            }
        });

        RxUtils.onViewClick(pv_version, new Action1() {
            @Override
            public void call(Object o) {
               logoutUser();
            }
        });

        RxUtils.onViewClick(pv_evaluation, new Action1() {
            @Override
            public void call(Object o) {
                ActivityUtil.openMarket(MoreActivity.this, "com.rendano.mcc");
            }
        });

        RxUtils.onViewClick(pv_about_us, new Action1() {
            @Override
            public void call(Object o) {
                ActivityUtil.startActivity(MoreActivity.this, AboutUs.class);
            }
        });

        RxUtils.onViewClick(pv_business, new Action1() {
            @Override
            public void call(Object o) {
                showBusinessContactDialog();
            }
        });

        RxUtils.onViewClick(pv_modify_h5_address, new Action1() {
            @Override
            public void call(Object o) {
                showServerAddressDialog();
            }
        });
    }

    @Override
    protected String title() {
        return "更多";
    }
}
