/*
 * Hosts a web page on the shared act_js_web layout, with the web view, a pull-to-refresh wrapper
 * that stays off and a three-part loading indicator, all driven from outside through thin public
 * setters. Callers start it with the page address under the "web_url" extra, either directly or
 * for a result; this class never reads that extra itself. The title bar frame handed over in
 * onTitleBarCreated is hidden at once and kept in appBarLayout so setTitleStr can reveal it later.
 * Back presses walk the web history before closing, and the web view is destroyed before the base
 * teardown.
 */
package com.rendano.mxx.web.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.utils.ActivityUtil;
import com.rendano.mxx.utils.AndroidBug5497Workaround;
import com.rendano.mxx.web.presenter.BlockWebPresenter;
import com.rendano.mxx.widget.OrdinaryWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norvario.common.utils.StringUtils;

public class BlockWebActivity extends
        BaseActivity<BlockWebPresenter> {

    @BindView(R.id.js_web)
    OrdinaryWebView webView;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refresh_view;

    @BindView(R.id.pb_loading)
    ProgressBar pb_loading;
    @BindView(R.id.img_loading_center)
    ImageView img_loading_center;
    @BindView(R.id.tv_loading)
    TextView tv_loading;
    /**
     * Not bound by ButterKnife; it is assigned only in onTitleBarCreated, so it is null until the
     * base class delivers the title bar, and setTitleStr must run after that.
     */
    FrameLayout appBarLayout;
    /**
     * Stores the address under "web_url", the same key startSelfForResult uses.
     */
    public static void startSelf(Context context, String message) {
        Intent intent = new Intent(context, BlockWebActivity.class);
        intent.putExtra("web_url", message);
        context.startActivity(intent);
    }
    /**
     * Writes "web_url" into the caller's own bundle, so the caller sees the added key afterwards
     * and any earlier "web_url" in it is replaced.
     */
    public static void startSelfForResult(Activity activity, String webUrl,Bundle bundle,int requestCode) {
        bundle.putString("web_url", webUrl);
        ActivityUtil.startActivity(activity, BlockWebActivity.class, bundle, requestCode);
    }

    @Override
    protected String title() {
        // No static title is supplied because the title bar starts hidden (see onTitleBarCreated).
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_js_web;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        AndroidBug5497Workaround.assistActivity(this);
        setHeadDividerVisibility(View.GONE);
        // Pull-to-refresh stays off here; JsWebActivity uses the same layout and can turn it on.
        refresh_view.setEnableRefresh(false);
        setCloseAll(true);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setTitleChangeLinstener(OrdinaryWebView.OrdinaryTitleListener listener) {
        webView.setOrdinaryTitleListener(listener);
    }

    public void setStartedListener(OrdinaryWebView.OrdinaryPageStartedListener listener) {
        webView.setOrdinaryPageStartedListener(listener);
    }

    public void setFinishedListener(OrdinaryWebView.OrdinaryPageFinishedListener listener) {
        webView.setOrdinaryPageFinishedListener(listener);
    }

    public void setOverrideUrlLoading(
            OrdinaryWebView.OrdinaryShouldOverrideUrlLoading overrideUrlLoading) {
        webView.setOrdinaryShouldOverrideUrlLoading(overrideUrlLoading);
    }

    public void setTitleStr(String title) {
        // Both empty text and the literal string "null" hide the bar; for example "null" hides it,
        // while "Home" shows the bar and sets that title.
        if (StringUtils.isEmpty(title) || "null".equals(title)) {
            appBarLayout.setVisibility(View.GONE);
        } else {
            appBarLayout.setVisibility(View.VISIBLE);
            setTitle(title);
        }
    }

    public void hideWebView() {
        // INVISIBLE rather than GONE keeps the web view's layout space; the check skips redundant
        // calls.
        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.INVISIBLE);
        }
    }

    public void showWebView() {
        // Any state other than VISIBLE is restored, so this undoes both hideWebView and a GONE
        // view.
        if (webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    public void showH5Loading(String message) {
        pb_loading.setVisibility(View.VISIBLE);
        img_loading_center.setVisibility(View.VISIBLE);
        tv_loading.setVisibility(View.VISIBLE);
        // A null or empty message keeps whatever text tv_loading already shows.
        if (!StringUtils.isEmpty(message)) {
            tv_loading.setText(message);
        }
    }

    public void dismissH5Loading() {
        pb_loading.setVisibility(View.GONE);
        img_loading_center.setVisibility(View.GONE);
        tv_loading.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first, and the activity closes only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before super.onDestroy, while the bound field is still set.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onTitleBarCreated(FrameLayout frameLayout) {
        super.onTitleBarCreated(frameLayout);
        // Hidden immediately and kept so that setTitleStr can show it again once a usable title is
        // given.
        frameLayout.setVisibility(View.GONE);
        appBarLayout = frameLayout;
    }
}
