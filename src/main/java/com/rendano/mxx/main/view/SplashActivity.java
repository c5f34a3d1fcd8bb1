/*
 * Splash screen: onCreate sets up the database layer, forces portrait and fullscreen, and closes
 * itself when the launcher restarts it over a task that is already running. Otherwise it asks the
 * presenter to load splash data, first requesting permissions with request code 999 on Android M
 * and above when they are missing. The permission result triggers the same load. The presenter
 * then drives the screen through the public setters: background, progress text, countdown, logo
 * ripple and remote image. Tapping the countdown asks the presenter for the next screen, and the
 * back key is ignored.
 */
package com.rendano.mxx.main.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.main.presenter.SplashPresenter;
import com.rendano.mxx.utils.PermissionsUtils;
import com.rendano.mxx.widget.RippleLayout;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.norvario.common.image.ImageUtils;
import com.norvario.common.utils.RxUtils;

public class SplashActivity extends BaseActivity<SplashPresenter> {
    @BindView(R.id.img_splash)
    ImageView img_splash;
    @BindView(R.id.img_cache)
    ImageView img_cache;
    @BindView(R.id.tv_html_progress)
    TextView tv_html_progress;
    @BindView(R.id.tv_countdown)
    TextView tv_countdown;
    @BindView(R.id.rp_logo)
    RippleLayout rp_logo;

    /**
     * Left empty so the base activity applies no status bar color; the window is made fullscreen
     * in onCreate anyway.
     */
    @Override
    public void applyStatusBarColor() {
        //不设置状态栏颜色
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_splash;
    }

    @Override
    protected String title() {
        // No title text, since the title bar container is hidden in onTitleBarCreated.
        return null;
    }

    @Override
    public void onTitleBarCreated(FrameLayout titleBarContainer) {
        titleBarContainer.setVisibility(View.GONE);
    }

    /**
     * Empty on purpose: back does nothing, so the splash can only be left through the presenter's
     * navigation.
     */
    @Override
    public void onBackPressed() {
        //禁用手机返回键
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the database layer is configured before any of the base
        // activity's setup runs.
        FlowManager.init(new FlowConfig.Builder(getApplicationContext()).build());
        super.onCreate(savedInstanceState);
        //强制设置竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //如果不是起始Activity
        if (!isTaskRoot()) {
            // When a MAIN/LAUNCHER intent reaches an activity that is not its task's root, the
            // app's task is already running. Finishing returns the user to that task instead of
            // replaying the splash, and the return skips the permission check and data loading.
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        // Runtime permissions exist only from API 23. Older devices grant them at install time, so
        // data loads straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.LOCATION_HARDWARE, Manifest.permission.REQUEST_INSTALL_PACKAGES};
            if (PermissionsUtils.checkPermissions(this, permissions)) {
                mPresenter.loadSplashData();
            } else {
                // Loading is deferred to onRequestPermissionsResult, which matches this same 999
                // code.
                PermissionsUtils.requestPermissions(this, 999, permissions);
            }
        } else {
            mPresenter.loadSplashData();
        }
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        setHeadDividerVisibility(View.GONE);
        // Tapping the countdown text forwards to onCountdownClicked.
        RxUtils.onViewClick(tv_countdown, aVoid -> onCountdownClicked());
    }

    /**
     * 点击倒计时
     */
    final void onCountdownClicked() {
        mPresenter.enterNextScreen();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Data loads for code 999 whatever grantResults hold, so a denial still moves the splash
        // on. Other request codes are ignored.
        switch (requestCode) {
            case 999:
                mPresenter.loadSplashData();
                break;
        }
    }

    public final void setSplashBackground(int resId) {
        img_splash.setBackgroundResource(resId);
    }

    public final void setHtmlProgress(String progress) {
        tv_html_progress.setText(progress);
    }

    public final void showCountdown(int count) {
        tv_countdown.setVisibility(View.VISIBLE);
    }

    public final void setCountdownText(String text) {
        tv_countdown.setText(text);
    }

    public final void startLogoAnimation() {
        rp_logo.setVisibility(View.VISIBLE);
        // The layout is made visible before its radius animator starts, so the animation is seen
        // from its first frame.
        rp_logo.getRadiusAnimator().start();
    }

    public final void loadSplashImage(String uri) {
        // The bundled splash drawable is shown as the placeholder until the image at uri is
        // loaded.
        ImageUtils.loadImageWithPlaceholder(getContext(), img_splash, uri, getResources().getDrawable(R.drawable.splash));
    }

    @Override
    public void finish() {
        super.finish();
    }
}
