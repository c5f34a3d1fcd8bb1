/*
 * Presenter for a loading web activity: on attach it installs a JS bridge named "APPSDK" and
 * WebView listeners. A page start shows a loading indicator and a 30-second timer that swaps in
 * the error view; a page finish dismisses both. Calls from the page become activity launches,
 * barcode scans, HTTP requests answered through a callback-carrying subscriber, or view changes.
 * The url field links the arguments, return-URL checks, fetchInitData and analytics.
 */
package com.rendano.mxx.web.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.rendano.mxx.scaner.ScanCaptureActivity;
import com.rendano.mxx.web.JSBridge;
import com.rendano.mxx.web.view.JsWebActivity;
import com.rendano.mxx.web.view.JsWebLoadingActivity;
import com.rendano.mxx.web.view.OtherWebActivity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.tendcloud.tenddata.TCAgent;
import com.norvario.common.utils.RxUtils;
import com.norvario.common.utils.StringUtils;
import com.norvario.network.HttpClient;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class JsWebLoadingPresenter extends BaseJsWebPresenter<JsWebLoadingActivity> {
    /**
     * Starts empty; set from the "web_url" argument, which is null when that key is absent, and
     * from each URL that checkReturnUrl lets through.
     */
    private String url = "";
    /**
     * The single pending load timer; a new page start or a page finish cancels it.
     */
    private Subscription timeoutSubscription;

    public JsWebLoadingPresenter(JsWebLoadingActivity baseView) {
        super(baseView);
    }

    @Override
    protected final void startPage(int pageType, String url, Bundle extras) {
        // 30000 opens a separate web activity for a result and adds the URL to extras as
        // "web_url"; 40000 opens another loading activity; any other value opens JsWebActivity
        // with the URL only.
        if (pageType == 30000) {
            if (extras == null) extras = new Bundle();
            extras.putString("web_url", url);
            OtherWebActivity.startSelfForResult(getBaseView(), url, extras, RETURN_URL_REQUEST);
        } else if (pageType == 40000) {
            JsWebLoadingActivity.startSelf(getBaseView(), url, extras);
        } else {
            JsWebActivity.startSelf(getBaseView(), url);
        }
    }

    @Override
    public final void startIntent(Intent intent, int code) {
        baseView.startActivityForResult(intent, code);
    }

    @Override
    protected final void evaluateJs(String url) {
        baseView.loadUrl(url);
    }

    @Override
    public final void requestWithJson(String url, String callback, String json, boolean loading, int timeout) {
        // timeout is in seconds, so 15 becomes 15000 ms; the whole JSON string is sent as one
        // "data" POST parameter.
        runOnUi(() -> HttpClient.postRequest(url).addParam("data", json)
                .setTimeout(timeout * 1000).build().subscribe(new JsonRequestSubscriber(this, getBaseView(), loading, callback)));
    }

    @Override
    public final void requestData(String url, String callback, Map<String, Object> params, boolean loading, int timeout) {
        // Same flow as requestWithJson, but a GET built from the params map.
        runOnUi(() -> HttpClient.getRequest(url).addParams(params)
                .setTimeout(timeout * 1000).build().subscribe(new JsonRequestSubscriber(this, getBaseView(), loading, callback)));
    }

    @Override
    public final void closeView() {
        baseView.finish();
    }

    @Override
    public final void setRefreshEnable(boolean enable) {
        baseView.setRefreshEnable(enable);
    }

    @Override
    public final void scanBarCode() {
        new IntentIntegrator(getBaseView()).setCaptureActivity(ScanCaptureActivity.class).setOrientationLocked(true).setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES).initiateScan();
    }

    @Override
    public final void finishRefresh(boolean success) {
        baseView.onRefreshFinish(success);
    }

    @Override
    public final void scanQrCode() {
        new IntentIntegrator(getBaseView()).setCaptureActivity(ScanCaptureActivity.class).setOrientationLocked(true).setDesiredBarcodeFormats(new String[]{"QR_CODE"}).initiateScan();
    }

    final void handlePageFinished(boolean success) {
        baseView.dismissH5Loading();
        // Without this cancel, a page that finished at 5 seconds would still be replaced by the
        // error view at 30.
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed())
            timeoutSubscription.unsubscribe();
        setInterceptBack(success);
        if (!success) {
            baseView.hideWebView();
            baseView.showErrorContent(null);
        } else baseView.showWebView();
    }

    @Override
    public final void scanAllCodes() {
        new IntentIntegrator(getBaseView()).setCaptureActivity(ScanCaptureActivity.class).setOrientationLocked(true).setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES).initiateScan();
    }

    final boolean checkReturnUrl(String returnPath, String url) {
        boolean finishView = false;
        if (!TextUtils.isEmpty(returnPath) && url.contains(returnPath)) {
            // The caller receives the matched URL under "return_url".
            baseView.setResult(Activity.RESULT_OK, new Intent().putExtra("return_url", url));
            baseView.finish();
            finishView = true;
        } else {
            // Any other URL becomes the one fetchInitData reloads and onPause reports.
            this.url = url;
        }
        return finishView;
    }

    @Override
    public void fetchInitData() {
        baseView.loadUrl(url);
    }

    // Links with a scheme other than http/https are handed to the system.
    final boolean openNonWebLink(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // "tel:123" has scheme "tel" and goes to the system; a string without a scheme gives a
        // null scheme and, like http and https, returns false.
        if (!StringUtils.isEmpty(scheme) && !"http".equals(scheme) && !"https".equals(scheme)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                baseView.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app opens this link: the page stays as it is
            }
            // Returns true even when no activity handles the link.
            return true;
        }
        return false;
    }

    final void handlePageStarted() {
        baseView.showH5Loading(null);
        // Cancelling first keeps only the latest page's timer alive.
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed())
            timeoutSubscription.unsubscribe();
        // Shows the error view if the page has not finished within 30 seconds.
        timeoutSubscription = RxUtils.timer(30, TimeUnit.SECONDS).subscribe((tick) -> showLoadError());
        addSubscription(timeoutSubscription);
    }

    final void showLoadError() {
        baseView.hideWebView();
        baseView.showErrorContent(null);
    }

    @Override
    public void onAttach() {
        Bundle bundle = getArguments();
        baseView.addJsBridge(new JSBridge(this), "APPSDK");
        baseView.setStartedListener((view, url, icon) -> handlePageStarted());
        baseView.setOverrideUrlLoading((view, url) -> openNonWebLink(url));
        baseView.setFinishedListener((webView, url, success) -> handlePageFinished(success));
        if (bundle != null) {
            url = bundle.getString("web_url");
            // Paired with onPageEnd in onPause, which reports the same url field.
            TCAgent.onPageStart(baseView.getContext(), url);
            String title = bundle.getString("web_title", "");
            String returnPath = bundle.getString("return_url", "");
            // Replaces the listener from the earlier setOverrideUrlLoading call; the return-URL
            // check runs first, so a matching URL never reaches openNonWebLink.
            baseView.setOverrideUrlLoading((webView, url) -> checkReturnUrl(returnPath, url) || openNonWebLink(url));
            baseView.setTitleStr(title);
        }
        // Called after url and the listeners are set, so the parent sees them.
        super.onAttach();
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(baseView.getContext(), url);
    }

}
