/*
 * Fragment version of the JavaScript web page; it uses the act_js_web layout and delegates back
 * presses, refresh, activity results and event-bus messages to JsWebFragmentPresenter. It
 * registers with the default EventBus in onCreate and unregisters in onDetach, so it stays
 * subscribed after onDestroyView has destroyed the web view. Unlike the activity it never enables
 * a title bar, and it hands every back press to the presenter.
 */
package com.rendano.mxx.web.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseFragment;
import com.rendano.mxx.web.MessageEvent;
import com.rendano.mxx.web.presenter.JsWebFragmentPresenter;
import com.rendano.mxx.widget.OrdinaryWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norvario.common.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JsWebFragment extends BaseFragment<JsWebFragmentPresenter> {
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

    @Override
    public void onBackPressed() {
        // Back presses always go to the presenter, with or without web history, and they are
        // dropped while the presenter is null.
        if (mPresenter != null) {
            mPresenter.goBack();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_js_web;
    }

    public void addJsBridge(Object object,String interfaceName) {
        webView.callJs(object, interfaceName);
    }


    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setRefreshEnable(boolean enable) {
        refresh_view.setEnableRefresh(enable);
        // Unlike JsWebActivity, the refresh listener is attached even when refresh is being
        // disabled, as onViewCreated does.
        refresh_view.setOnRefreshListener(refreshLayout -> mPresenter.pullToRefresh());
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

    public void showH5Loading(String message) {
        pb_loading.setVisibility(View.VISIBLE);
        img_loading_center.setVisibility(View.VISIBLE);
        tv_loading.setVisibility(View.VISIBLE);
        // A null or empty message keeps the previous loading text.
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
        refresh_view.finishRefresh(success);
    }


    @Override
    public void onDestroyView() {
        // The null check skips destroy when webView was never bound.
        if (webView != null) webView.destroy();
        super.onDestroyView();
    }


    @Override
    public boolean isTitleEnable() {
        // The fragment never asks for a title bar, whatever arguments it was given.
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDetach, so the subscription covers the whole time
        // the fragment is attached, not just the view's lifetime.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Code 1 hands the picked car to the page's "openCar" callback. Code 2 waits 500 ms, then
        // asks the presenter to run JavaScript with the quoted name 'reLogin' and an empty JSON
        // object. Other codes are ignored.
        switch (messageEvent.getCode()) {
            case 1:
                if (mPresenter.callbacks.get("openCar") != null) {
                    mPresenter.callbackWithData(mPresenter.callbacks.get("openCar"), messageEvent.getData());
                }
                break;
            case 2:
                // new Handler() binds to the calling thread's looper, which ThreadMode.MAIN makes
                // the main thread, so evalJs also runs there after the 500 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.evalJs("'reLogin'","{}");
                    }
                },500);
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistered only after super.onDetach has run.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // This wires the presenter's refresh handler but leaves pull-to-refresh turned off.
        setRefreshEnable(false);
        webView.setProgressEnable(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base handling, so the presenter sees every result delivered to this
        // fragment.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
