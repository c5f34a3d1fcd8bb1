package com.rendano.mxx.web.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.rendano.mxx.web.view.OtherWebInteractiveActivity;
import com.norvario.common.utils.NetworkUtil;
import com.norvario.common.utils.StringUtils;

import java.util.Map;

public class OtherWebInteractivePresenter extends BaseJsWebPresenter<OtherWebInteractiveActivity> {
    private String url;

    public OtherWebInteractivePresenter(OtherWebInteractiveActivity baseView) {
        super(baseView);
    }

    @Override
    protected final void onPageResult(int mResultCode, String redirect, Bundle extra) {

    }

    @Override
    public final void startIntent(Intent newIntent, int requestCode) {

    }

    @Override
    protected final void evaluateJs(String webUrl) {

    }

    @Override
    public final void requestFile(String subUrl, String requestKey, String params, boolean showLoading, int timeout) {

    }

    @Override
    public final void requestData(String subUrl, String requestKey, Map<String, Object> params, boolean showLoading, int timeout) {

    }

    final void shareImageToQq(String subUrl, boolean isResult) {
        baseView.dismissH5Loading();
        if (subUrl.equals(url) && !isResult) {
            baseView.hideWebView();
            baseView.showErrorContent(null);
        } else {
            baseView.showWebView();
        }

    }

    @Override
    public final void closeView() {

    }

    @Override
    public final void setProgressVisible(boolean isVisibility) {

    }

    @Override
    public final void reloadView() {

    }

    @Override
    public final void setRefreshEnabled(boolean isRefresh) {

    }

    @Override
    public final void refreshPage() {

    }

    @Override
    public final void dispose() {

    }

    @Override
    public void fetchInitData() {
        if (NetworkUtil.isConnected(getBaseView().getContext())) {
            baseView.loadUrl(url);
        } else {
            baseView.hideWebView();
            baseView.showErrorContent(null);
        }
    }

    final boolean callJsNoArgs(String url) {
        this.url = url;
        return false;
    }


    @Override
    public void onAttach() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("web_url");
            String webTitle = bundle.getString("web_title", "");

            if (StringUtils.isEmpty(webTitle)) {
                baseView.setTitleChangeLinstener((String str) -> {
                    baseView.setTitleStr(str);
                });
            }
            baseView.setOverrideUrlLoading((WebView web, String webUrl) -> {
                return callJsNoArgs(webUrl);
            });
            baseView.setFinishedListener((WebView webView, String url, boolean audit) -> {
                shareImageToQq(url, audit);
            });
            baseView.setTitleStr(webTitle);

        }
        super.onAttach();
    }
}
