/*
 * Hosts a full-screen OrdinaryWebView and exposes public methods to its JsWebLoadingPresenter to
 * load URLs, attach JavaScript bridges, set page listeners, set the title, toggle the loading
 * overlay and turn pull-to-refresh on. The title bar starts hidden. The activity registers with
 * the default EventBus in onViewCreated and unregisters in onDestroy, and it passes event code 1
 * to a presenter callback. The startSelf helpers pass the page address as the "web_url" extra.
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
import com.rendano.mxx.web.presenter.JsWebLoadingPresenter;
import com.rendano.mxx.widget.OrdinaryWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norvario.common.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JsWebLoadingActivity extends BaseActivity<JsWebLoadingPresenter> {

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
     * Title bar container stored by onTitleBarCreated; setTitleStr dereferences it, so that method
     * must not run before this callback.
     */
    FrameLayout appBarLayout;

    @Override
    public int getLayoutId() {
        return R.layout.act_js_web;
    }

    @Override
    public void onTitleBarCreated(FrameLayout appBarLayout) {
        super.onTitleBarCreated(appBarLayout);
        appBarLayout.setVisibility(View.GONE);
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AndroidBug5497Workaround.assistActivity(this);
        setHeadDividerVisibility(View.GONE);
        // Pull-to-refresh starts off; only setRefreshEnable(true) turns it on and attaches the
        // presenter's refresh handler.
        setRefreshEnable(false);
        webView.setProgressEnable(false);
        // Paired with the unregister in onDestroy; without that, the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected String title() {
        return "";
    }

    /**
     * Returns true only when the launch extras hold a non-empty "web_title"; no extras, or an
     * extra of "", gives false.
     */
    @Override
    public boolean isTitleEnable() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null
                && !TextUtils.isEmpty(intent.getExtras().getString("web_title"))) {
            return true;
        }
        return false;
    }

    public void setTitleStr(String title) {
        // The literal string "null" counts as an empty title, so setTitleStr("null") hides the bar
        // instead of showing the word.
        if (StringUtils.isEmpty(title) || "null".equals(title)) {
            appBarLayout.setVisibility(View.GONE);
        } else {
            appBarLayout.setVisibility(View.VISIBLE);
            setTitle(title);
        }
    }

    public void setTitleChangeListener(OrdinaryWebView.OrdinaryTitleListener titleListener) {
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

    /**
     * Shows the progress bar, centre image and label together; a null or empty message keeps
     * whatever text the label already had.
     */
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

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void addJsBridge(Object obj, String name) {
        webView.callJs(obj, name);
    }

    public void showWebView() {
        if (webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the web view's space in the layout, unlike GONE.
     */
    public void hideWebView() {
        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Passing false only disables the gesture. The listener is attached only when enabling, and it
     * routes a pull to mPresenter.pullToRefresh.
     */
    public void setRefreshEnable(boolean enable) {
        refresh_view.setEnableRefresh(enable);
        if (enable) {
            refresh_view.setOnRefreshListener(refreshLayout -> mPresenter.pullToRefresh());
        }
    }

    public void onRefreshFinish(boolean isSuccess) {
        refresh_view.finishRefresh(isSuccess);
    }

    @Override
    public void onBackPressed() {
        // While the web view has history, the presenter handles back navigation; only when no
        // history is left does back fall through to the default close.
        if (webView.canGoBack()) {
            mPresenter.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, whichever thread posted it, so
     * callbackWithData runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getCode()) {
            case 1: {
                // Code 1 is forwarded only if the presenter holds an "openCar" callback; otherwise
                // the event is dropped, as are all other codes.
                if (mPresenter.callbacks.get("openCar") != null) {
                    mPresenter.callbackWithData(mPresenter.callbacks.get("openCar"), event.getData());
                }
            }
            break;
            default:
                break;
        }
    }

    public static void startSelf(Context context, String url) {
        Intent intent = new Intent(context, JsWebLoadingActivity.class);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    /**
     * putExtras runs after putExtra, so a "web_url" key inside the bundle overrides the url
     * argument: with url a and a bundle holding web_url=b, the activity opens b.
     */
    public static void startSelf(Context context, String url, Bundle bundle) {
        Intent intent = new Intent(context, JsWebLoadingActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
