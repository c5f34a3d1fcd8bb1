/*
 * Presents OtherWebInteractiveActivity, serving the same bridge calls as JsWebPresenter while
 * keeping less state. The url field tracks the latest navigation through rememberUrl;
 * fetchInitData loads it and handlePageFinished compares against it. HTTP bridge requests hand
 * their results to JsonRequestSubscriber along with requestKey and showLoading. onAttach installs
 * the title, override and finish listeners only when arguments are present, then calls
 * super.onAttach.
 */
package com.rendano.mxx.web.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.rendano.mxx.scaner.ScanCaptureActivity;
import com.rendano.mxx.web.view.JsWebActivity;
import com.rendano.mxx.web.view.OtherWebActivity;
import com.rendano.mxx.web.view.OtherWebInteractiveActivity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.norvario.network.HttpClient;
import com.norvario.common.utils.NetworkUtil;
import com.norvario.common.utils.StringUtils;

import java.util.Map;

public class OtherWebInteractivePresenter extends BaseJsWebPresenter<OtherWebInteractiveActivity> {
    /**
     * Latest URL the WebView was allowed to load, seeded from "web_url".
     */
    private String url;

    public OtherWebInteractivePresenter(OtherWebInteractiveActivity baseView) {
        super(baseView);
    }

    /**
     * pageType 30000 opens OtherWebActivity and 40000 opens another OtherWebInteractiveActivity,
     * both for a result under RETURN_URL_REQUEST. Unlike JsWebPresenter, url is not copied into
     * the extras. Other types open JsWebActivity with the url only.
     */
    @Override
    protected final void startPage(int pageType, String url, Bundle extras) {
        if (pageType == 30000) {
            if (extras == null) extras = new Bundle();
            OtherWebActivity.startSelfForResult(getBaseView(), url, extras, RETURN_URL_REQUEST);
        } else if (pageType == 40000) {
            OtherWebInteractiveActivity.startSelfForResult(getBaseView(), url, extras, RETURN_URL_REQUEST);
        } else {
            JsWebActivity.startSelf(getBaseView(), url);
        }
    }

    @Override
    public final void startIntent(Intent newIntent, int requestCode) {
        baseView.startActivityForResult(newIntent, requestCode);
    }

    @Override
    protected final void evaluateJs(String webUrl) {
        baseView.loadUrl(webUrl);
    }

    /**
     * Both request methods multiply timeout by 1000 before setTimeout and subscribe inside
     * runOnUi. The POST sends params as the single "data" field, while the GET below adds the map
     * through addParams.
     */
    @Override
    public final void requestWithJson(String subUrl, String requestKey, String params, boolean showLoading, int timeout) {
        runOnUi(() -> HttpClient.postRequest(subUrl).addParam("data", params).setTimeout(timeout * 1000).build()
                .subscribe(new JsonRequestSubscriber(this, getBaseView(), showLoading, requestKey)));
    }

    @Override
    public final void requestData(String subUrl, String requestKey, Map<String, Object> params, boolean showLoading, int timeout) {
        runOnUi(() -> HttpClient.getRequest(subUrl).addParams(params).setTimeout(timeout * 1000).build()
                .subscribe(new JsonRequestSubscriber(this, getBaseView(), showLoading, requestKey)));
    }

    /**
     * Dismisses the loading overlay, then shows the error only when the finished URL equals the
     * remembered url and the load failed. A failed finish for any other URL still shows the web
     * view.
     */
    final void handlePageFinished(String subUrl, boolean isResult) {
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
        baseView.finish();
    }

    @Override
    public final void setRefreshEnable(boolean enable) {

    }

    @Override
    public final void scanBarCode() {
        new IntentIntegrator(getBaseView()).setCaptureActivity(ScanCaptureActivity.class).setOrientationLocked(true).setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES).initiateScan();
    }

    @Override
    public final void finishRefresh(boolean success) {

    }

    @Override
    public final void scanQrCode() {
        new IntentIntegrator(getBaseView()).setCaptureActivity(ScanCaptureActivity.class).setOrientationLocked(true).setDesiredBarcodeFormats(new String[]{"QR_CODE"}).initiateScan();
    }

    @Override
    public final void scanAllCodes() {
        new IntentIntegrator(getBaseView()).setCaptureActivity(ScanCaptureActivity.class).setOrientationLocked(true).setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES).initiateScan();
    }

    /**
     * Connectivity is checked before loading, so when offline the error content appears without
     * any request.
     */
    @Override
    public void fetchInitData() {
        if (NetworkUtil.isConnected(getBaseView().getContext())) {
            baseView.loadUrl(url);
        } else {
            baseView.hideWebView();
            baseView.showErrorContent(null);
        }
    }

    /**
     * Records url and returns false so the WebView still loads the URL itself.
     */
    final boolean rememberUrl(String url) {
        this.url = url;
        return false;
    }


    @Override
    public void onAttach() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("web_url");
            String webTitle = bundle.getString("web_title", "");

            // With no title argument, the page's own title is pushed to the title bar whenever it
            // changes; a given title is set once below.
            if (StringUtils.isEmpty(webTitle)) {
                baseView.setTitleChangeLinstener((String title) -> {
                    baseView.setTitleStr(title);
                });
            }
            baseView.setOverrideUrlLoading((WebView web, String webUrl) -> {
                return rememberUrl(webUrl);
            });
            baseView.setFinishedListener((WebView webView, String url, boolean audit) -> {
                handlePageFinished(url, audit);
            });
            baseView.setTitleStr(webTitle);

        }
        super.onAttach();
    }
}
