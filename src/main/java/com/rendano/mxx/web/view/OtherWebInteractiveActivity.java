/*
 * Shows a web page with zoom on and pull-to-refresh off, like OtherWebActivity, but also exposes a
 * JSBridge wrapping its OtherWebInteractivePresenter to page scripts. It passes activity results
 * on to that presenter. Public methods load URLs, set the title and page listeners and toggle the
 * loading overlay; the title bar stays hidden until setTitleStr gets a real title. Back always
 * leaves the activity. Launch goes through startSelf or startSelfForResult, both of which carry
 * the address as the "web_url" extra.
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
import com.rendano.mxx.web.JSBridge;
import com.rendano.mxx.web.presenter.OtherWebInteractivePresenter;
import com.rendano.mxx.widget.OrdinaryWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norvario.common.utils.StringUtils;

public class OtherWebInteractiveActivity extends BaseActivity<OtherWebInteractivePresenter> {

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

    FrameLayout appBarLayout;

    @Override
    public int getLayoutId() {
        return R.layout.act_js_web;
    }

    @Override
    public void onTitleBarCreated(FrameLayout appBarLayout) {
        super.onTitleBarCreated(appBarLayout);
        // Hidden at start and stored for setTitleStr, which cannot run before this callback.
        appBarLayout.setVisibility(View.GONE);
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AndroidBug5497Workaround.assistActivity(this);
        setHeadDividerVisibility(View.GONE);
        refresh_view.setEnableRefresh(false);
        webView.setSupportZoom(true);
        // The bridge is added under the JS name "APPSDK" before any loadUrl, so pages loaded later
        // can reach it.
        webView.callJs(new JSBridge(mPresenter), "APPSDK");
    }

    @Override
    protected String title() {
        return "";
    }


    public void setTitleStr(String title) {
        // Both empty text and the literal "null" hide the bar; a page title of "null", for
        // example, leaves it hidden.
        if (StringUtils.isEmpty(title) || "null".equals(title)) {
            appBarLayout.setVisibility(View.GONE);
        } else {
            appBarLayout.setVisibility(View.VISIBLE);
            setTitle(title);
        }
    }

    public void setTitleChangeLinstener(OrdinaryWebView.OrdinaryTitleListener titleListener) {
        webView.setOrdinaryTitleListener(titleListener);
    }

    public void setStartedListener(OrdinaryWebView.OrdinaryPageStartedListener startedListener) {
        webView.setOrdinaryPageStartedListener(startedListener);
    }

    public void setFinishedListener(OrdinaryWebView.OrdinaryPageFinishedListener finishedListener) {
        webView.setOrdinaryPageFinishedListener(finishedListener);
    }

    public void setOverrideUrlLoading(OrdinaryWebView.OrdinaryShouldOverrideUrlLoading overrideUrlLoading) {
        webView.setOrdinaryShouldOverrideUrlLoading(overrideUrlLoading);
    }

    public void showH5Loading(String message) {
        pb_loading.setVisibility(View.VISIBLE);
        img_loading_center.setVisibility(View.VISIBLE);
        tv_loading.setVisibility(View.VISIBLE);
        // An empty message keeps the label's earlier text.
        if (!StringUtils.isEmpty(message)) {
            tv_loading.setText(message);
        }
    }

    public void dismissH5Loading() {
        pb_loading.setVisibility(View.GONE);
        img_loading_center.setVisibility(View.GONE);
        tv_loading.setVisibility(View.GONE);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void showWebView() {
        if (webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    public void hideWebView() {
        if (webView.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the view's layout space.
            webView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back ignores web history; even with earlier pages available, it closes the activity.
        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the presenter only after the base class has handled them.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The web view that holds the bridge is released before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }

    public static void startSelf(Context context, String url) {
        Intent intent = new Intent(context, OtherWebInteractiveActivity.class);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    public static void startSelfForResult(Activity activity, String url, Bundle bundle, int requestCode) {
        // Changes the caller's bundle in place: its "web_url" key is set to url before
        // ActivityUtil starts the activity with requestCode.
        bundle.putString("web_url", url);
        ActivityUtil.startActivity(activity, OtherWebInteractiveActivity.class, bundle, requestCode);
    }
}
