/*
 * Hosts a JavaScript-capable web page whose behaviour is mostly delegated to JsWebPresenter. The
 * presenter receives back presses while web history exists, pull-to-refresh requests, activity
 * results, event-bus messages and the IUiListener callbacks. Public setters let other code load
 * pages, add a JavaScript bridge, toggle the loading views and set the title. The activity is
 * started with the address under "web_url" and optional extra parameters, and a non-empty
 * "web_title" extra switches the base title bar on. It registers with the default EventBus in
 * onViewCreated, then destroys the web view and unregisters in onDestroy.
 */
package com.rendano.mxx.web.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.main.AndroidBug5497Workaround;
import com.rendano.mxx.web.MessageEvent;
import com.rendano.mxx.web.presenter.JsWebPresenter;
import com.rendano.mxx.widget.OrdinaryWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.norvario.common.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JsWebActivity extends
        BaseActivity<JsWebPresenter> implements IUiListener {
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

    public static void startSelf(Context context, String url) {
        Intent intent = new Intent(context, JsWebActivity.class);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    /**
     * params is merged after "web_url" is set, so a "web_url" key inside params replaces the url
     * argument.
     */
    public static void startSelf(Context context, String url, Bundle params) {
        Intent intent = new Intent(context, JsWebActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtras(params);
        context.startActivity(intent);
    }

    @Override
    protected String title() {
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
        // Refresh starts disabled; a later setRefreshEnable(true) both enables it and attaches the
        // presenter's refresh handler.
        setRefreshEnable(false);
        webView.setProgressEnable(false);
        // This registration lasts until onDestroy, which unregisters it.
        EventBus.getDefault().register(this);
    }

    public void addJsBridge(Object object, String interfaceName) {
        webView.callJs(object, interfaceName);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setRefreshEnable(boolean enable) {
        refresh_view.setEnableRefresh(enable);
        // The listener is attached only when enabling; disabling leaves any earlier listener
        // attached.
        if (enable) {
            refresh_view.setOnRefreshListener(refreshLayout -> mPresenter.pullToRefresh());
        }
    }

    public void setTitleChangeListener(OrdinaryWebView.OrdinaryTitleListener listener) {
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
        // Empty text or the literal "null" hides the bar; appBarLayout is set only in
        // onTitleBarCreated, so this must run after that.
        if (StringUtils.isEmpty(title) || "null".equals(title)) {
            appBarLayout.setVisibility(View.GONE);
        } else {
            appBarLayout.setVisibility(View.VISIBLE);
            setTitle(title);
        }
    }

    public void hideWebView() {
        // INVISIBLE keeps the web view's layout space while it is hidden.
        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.INVISIBLE);
        }
    }

    public void showWebView() {
        if (webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    public void showH5Loading(String message) {
        pb_loading.setVisibility(View.VISIBLE);
        img_loading_center.setVisibility(View.VISIBLE);
        tv_loading.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(message)) {
            tv_loading.setText(message);
        }
    }

    public void dismissH5Loading() {
        pb_loading.setVisibility(View.GONE);
        img_loading_center.setVisibility(View.GONE);
        tv_loading.setVisibility(View.GONE);
    }

    public void onRefreshFinish(boolean success) {
        // Ends the pull-to-refresh animation and reports success or failure to the refresh layout;
        // this pairs with the presenter's pullToRefresh.
        refresh_view.finishRefresh(success);
    }

    @Override
    public void onBackPressed() {
        // Unlike BlockWebActivity, stepping back through web history goes through the presenter's
        // goBack; with no history the activity closes.
        if (webView.canGoBack()) {
            mPresenter.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base handling, so the presenter sees every result this activity
        // receives.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed and the bus registration dropped before the base teardown
        // runs.
        webView.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onTitleBarCreated(FrameLayout frameLayout) {
        super.onTitleBarCreated(frameLayout);
        frameLayout.setVisibility(View.GONE);
        appBarLayout = frameLayout;
    }

    @Override
    public boolean isTitleEnable() {
        // Returns true only when the launching intent carries a non-empty "web_title" extra; for
        // example "Help" gives true, while an empty string, a missing key or no extras give false.
        Intent intent = getIntent();
        if(intent != null){
            if(intent.getExtras() != null){
                if(!TextUtils.isEmpty(intent.getExtras().getString("web_title"))){
                    return true;
                }else {
                    return false;
                }
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Code 1 passes the event's data to the callback the presenter stored under "openCar" and
        // skips it when none is stored; every other code is ignored. The annotation makes this run
        // on the main thread.
        switch (messageEvent.getCode()) {
            case 1:
                if(mPresenter.callbacks.get("openCar") != null){
                    mPresenter.callbackWithData(mPresenter.callbacks.get("openCar"),messageEvent.getData());
                }
                break;
            default:
        }
    }

    // A share card opened here hands QQ's answers to the page's presenter.
    @Override
    public void onComplete(Object response) {
        mPresenter.onComplete(response);
    }

    @Override
    public void onError(UiError uiError) {
        // Errors and cancellations go to the presenter unchanged, the same way as onComplete.
        mPresenter.onError(uiError);
    }

    @Override
    public void onCancel() {
        mPresenter.onCancel();
    }
}
