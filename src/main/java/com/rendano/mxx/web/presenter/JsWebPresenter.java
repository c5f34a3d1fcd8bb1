/*
 * Drives a JsWebActivity that hosts JavaScript-bridged pages. onAttach registers the JSBridge
 * under the name "APPSDK" and wires page-start, URL-override and page-finish listeners back to
 * this presenter. Bridge calls arrive through the overridden methods, which open other screens,
 * launch scans, or issue HTTP requests whose results go back to the page through callbackWithData,
 * keyed by the caller's requestKey. Each page start arms a 30-second timer that shows the error
 * view unless a page finish cancels it first. webUrl is shared state: it is read from the
 * arguments, updated by checkReturnUrl, reloaded by fetchInitData and reported to TCAgent on
 * pause.
 */
package com.rendano.mxx.web.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.rendano.mxx.scaner.ScanCaptureActivity;
import com.rendano.mxx.subscribe.SimpleNoLoadingSubscriber;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.rendano.mxx.utils.ActivityUtil;
import com.rendano.mxx.web.JSBridge;
import com.rendano.mxx.web.view.JsWebActivity;
import com.rendano.mxx.web.view.OtherWebActivity;
import com.rendano.mxx.widget.dialog.ShareDialog;
import com.google.gson.JsonElement;
import com.google.zxing.integration.android.IntentIntegrator;
import com.tendcloud.tenddata.TCAgent;
import com.norvario.common.annotation.NotProguard;
import com.norvario.common.utils.RxUtils;
import com.norvario.common.utils.StringUtils;
import com.norvario.network.HttpClient;
import com.norvario.network.exception.BusinessErrorException;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Subscription;

public class JsWebPresenter extends BaseJsWebPresenter<JsWebActivity> {

    /**
     * Last URL this presenter navigated to. It starts empty and is set from the "web_url" argument
     * in onAttach and by checkReturnUrl.
     */
    private String webUrl = "";
    /**
     * The pending 30-second load timer. At most one is live, because handlePageStarted cancels the
     * previous one before creating another.
     */
    private Subscription timeoutSubscription;

    public JsWebPresenter(JsWebActivity baseView) {
        super(baseView);
    }

    /**
     * Chooses the target screen by pageType. 30000 opens OtherWebActivity for a result under
     * RETURN_URL_REQUEST, copying url into extras as "web_url" and creating the Bundle when it is
     * null. 40000 opens JsWebActivity with the extras. Any other value opens JsWebActivity with
     * just the url and drops the extras.
     */
    @Override
    protected final void startPage(int pageType, String url, Bundle extras) {
        if(pageType == 30000){
            if(extras == null){
                extras = new Bundle();
            }
            extras.putString("web_url",url);
            OtherWebActivity.startSelfForResult(getBaseView(), url,extras,RETURN_URL_REQUEST);
        } else  if(pageType == 40000){
            JsWebActivity.startSelf(getBaseView(),url,extras);
        } else {
            JsWebActivity.startSelf(getBaseView(),url);
        }
    }

    @Override
    public final void startIntent(Intent newIntent, int requestCode) {
            baseView.startActivityForResult(newIntent,requestCode);
    }

    @Override
    protected final void evaluateJs(String webUrl) {
        baseView.loadUrl(webUrl);
    }

    /**
     * Bridges a JSON POST. params goes as the single "data" field, and timeout is multiplied by
     * 1000 before setTimeout, so 15 becomes 15000. If subUrl contains "ComputationalEvaluation", a
     * no-loading subscriber with an empty business-error handler is used and nothing is called
     * back to the page. All other requests report through callbackWithData under requestKey.
     */
    @Override
    public final void requestWithJson(String subUrl, final String requestKey, final String params, final boolean showLoading, int timeout) {
        // The whole request is built and subscribed inside runOnUi, so subscriber setup, including
        // any loading indicator, runs there.
        runOnUi(() -> {
            if(subUrl.contains("ComputationalEvaluation")){
                SimpleNoLoadingSubscriber<JsonElement> subscriber = new SimpleNoLoadingSubscriber<JsonElement>
                        (baseView) {
                    @Override
                    public final void handleBusinessError(BusinessErrorException e) {
                    }
                };

                HttpClient.postRequest(subUrl)
                        .addParam("data", params)
                        .setTimeout(timeout * 1000)
                        .build().subscribe(subscriber);
            } else {
                SimpleSubscriber<JsonElement> subscriber = new SimpleSubscriber<JsonElement>(getBaseView()) {
                    @Override
                    public final void handleBusinessError(BusinessErrorException e) {
                        // Failures reach the page as buildResult with the server's errorCode and
                        // errorInfo and no data.
                        callbackWithData(requestKey, buildResult(e.errorCode, null, e.errorInfo));
                    }

                    @Override
                    public final void handleResult(JsonElement o) throws Exception {
                        // Success is signalled with code 0, the response element and an empty
                        // message, under the same requestKey the page passed in.
                        callbackWithData(requestKey, buildResult(0, o, ""));
                    }

                    @Override
                    public final void scheduleLoading() {
                        // The loading indicator is shown only when the page asked for it.
                        if (showLoading)
                            super.scheduleLoading();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                };

                HttpClient.postRequest(subUrl)
                        .addParam("data", params)
                        .setTimeout(timeout * 1000)
                        .build().subscribe(subscriber);
            }
        });
    }

    /**
     * Same callback contract as requestWithJson, but as a GET with paramsMap added through
     * addParams and no special-cased endpoint.
     */
    @Override
    public final void requestData(String subUrl, final String requestKey, Map<String, Object> paramsMap, final boolean showLoading, int timeout) {
        runOnUi(() -> {
            SimpleSubscriber<JsonElement> subscriber = new SimpleSubscriber<JsonElement>(getBaseView()) {
                @Override
                public final void handleBusinessError(BusinessErrorException e) {
                    callbackWithData(requestKey, buildResult(e.errorCode, null, e.errorInfo));
                }

                @Override
                public final void handleResult(JsonElement o) throws Exception {
                    callbackWithData(requestKey, buildResult(0, o, ""));
                }

                @Override
                public final void scheduleLoading() {
                    if (showLoading)
                        super.scheduleLoading();
                }
            };

            HttpClient.getRequest(subUrl)
                    .addParams(paramsMap)
                    .setTimeout(timeout * 1000)
                    .build().subscribe(subscriber);
        });
    }

    @Override
    public final void closeView() {
        baseView.finish();
    }

    @Override
    public final void setRefreshEnable(boolean enable) {
        baseView.setRefreshEnable(enable);
    }

    /**
     * initiateScan starts ScanCaptureActivity with the orientation locked and only 1D formats
     * enabled. The decoded value comes back through the activity's onActivityResult rather than as
     * a return value here.
     */
    @Override
    public final void scanBarCode() {
        IntentIntegrator integrator = new IntentIntegrator(getBaseView());
        integrator.setCaptureActivity(ScanCaptureActivity.class).setOrientationLocked(true).setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES).initiateScan();
    }

    @Override
    public final void finishRefresh(boolean success) {
        baseView.onRefreshFinish(success);
    }

    /**
     * Same scan flow, restricted to QR codes.
     */
    @Override
    public final void scanQrCode() {
        IntentIntegrator integrator = new IntentIntegrator(getBaseView());
        integrator.setCaptureActivity(ScanCaptureActivity.class).setOrientationLocked(true).setDesiredBarcodeFormats(new String[]{"QR_CODE"}).initiateScan();
    }

    /**
     * Called on page finish with the load outcome. It first cancels the pending 30-second timer so
     * a late tick cannot overwrite the result, then passes the outcome to setInterceptBack. It
     * shows the web view on success and hides it behind the error content on failure.
     */
    final void handlePageFinished(boolean isResult) {
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
            timeoutSubscription.unsubscribe();
        }
        setInterceptBack(isResult);
        if (!isResult) {
            baseView.hideWebView();
            baseView.showErrorContent(null);
        } else {
            baseView.showWebView();
        }

    }

    /**
     * Same scan flow with every supported format enabled.
     */
    @Override
    public final void scanAllCodes() {
        IntentIntegrator integrator = new IntentIntegrator(getBaseView());
        integrator.setCaptureActivity(ScanCaptureActivity.class).setOrientationLocked(true).setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES).initiateScan();
    }

    final boolean checkReturnUrl(String responseUrl, String url) {
        if (!TextUtils.isEmpty(responseUrl) && url.contains(responseUrl)) {
            baseView.setResult(Activity.RESULT_OK, new Intent().putExtra("return_url", url));
            baseView.finish();
            return true;
        }
        webUrl = url;
        return false;
    }

    @Override
    public void fetchInitData() {
        baseView.loadUrl(webUrl);
    }

    /**
     * Returns false for http, https or scheme-less URLs so the WebView loads them. Any other
     * scheme is handed to the system as ACTION_VIEW and reported as handled, even when no activity
     * can open it and the page just stays put.
     */
    final boolean openNonWebLink(String url) {
        Uri requestUrl = Uri.parse(url);
        String scheme = requestUrl.getScheme();
        if (StringUtils.isEmpty(scheme)
                || "http".equals(scheme) || "https".equals(scheme)) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, requestUrl);
        try {
            baseView.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有应用能打开该链接, 留在当前页
        }
        return true;
    }

    /**
     * Restarts the load timeout on each page start. Any previous timer is cancelled, then a new
     * one shows the load error after 30 seconds unless handlePageFinished cancels it first. The
     * new timer is also passed to addSubscription.
     */
    final void handlePageStarted() {
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
            timeoutSubscription.unsubscribe();
        }
        //30s无法加载出页面则防止loadingView一直转
        timeoutSubscription = RxUtils.timer(30, TimeUnit.SECONDS)
                .subscribe(aLong -> {
                    showLoadError();
                });
        addSubscription(timeoutSubscription);
    }

    final void showLoadError() {
        baseView.hideWebView();
        baseView.showErrorContent(null);
    }

    /**
     * All listeners are wired before super.onAttach. The first override handler only diverts
     * non-web links. When arguments exist, a second handler is set that first runs checkReturnUrl
     * and, through the short-circuit ||, calls openNonWebLink only when that returned false.
     */
    @Override
    public void onAttach() {
        Bundle bundle = getArguments();
        baseView.addJsBridge(new JSBridge(this),"APPSDK");
        baseView.setStartedListener((WebView web, String url, Bitmap favicon) -> {
            handlePageStarted();
        });
        baseView.setOverrideUrlLoading((WebView web, String webUrl) -> {
            return openNonWebLink(webUrl);
        });
        baseView.setFinishedListener((WebView webView, String url,boolean audit) -> {
            handlePageFinished(audit);
        });

        if (bundle != null) {
            webUrl = bundle.getString("web_url");
            // Page start is reported to TCAgent with the initial URL. onPause reports the end with
            // whatever webUrl holds then, which may be a later navigation.
            TCAgent.onPageStart(baseView.getContext(),webUrl);
            String webTitle = bundle.getString("web_title", "");
            String responseUrl = bundle.getString("return_url", "");
            baseView.setOverrideUrlLoading((WebView web, String webUrl) -> {
                return checkReturnUrl(responseUrl,webUrl) || openNonWebLink(webUrl);
            });
            baseView.setTitleStr(webTitle);

        }
        super.onAttach();
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(baseView.getContext(),webUrl);
    }

    /**
     * displayType 1 shows a ShareDialog built from the share fields; 2 opens OtherWebActivity
     * titled shareTitle at faceLinkUrl. optInt yields 0 for a missing key, so a missing or other
     * displayType does nothing, and missing strings come through as empty.
     */
    @NotProguard
    public void toastDialog(JSONObject eventData, String jsCallback) {
        runOnUi(() -> {
            int displayType = eventData.optInt("displayType");
            String shareUrl = eventData.optString("shareUrl");
            String shareTitle = eventData.optString("shareTitle");
            String shareContent = eventData.optString("shareContent");
            String contentImage = eventData.optString("contentImage");
            String appIcon = eventData.optString("appIcon");
            String faceLinkUrl = eventData.optString("faceLinkUrl");
            if(displayType==1){
                FragmentManager manager = baseView.getSupportFragmentManager();
                ShareDialog.init()
                        .setShareUrl(shareUrl)
                        .setShareTitle(shareTitle)
                        .setShareContent(shareContent)
                        .setShareIcon(appIcon)
                        .setContentImage(contentImage)
                        .show(manager);
            }else if(displayType==2){
                Bundle bundle = new Bundle();
                bundle.putString("web_title",shareTitle);
                bundle.putString("web_url",faceLinkUrl);
                ActivityUtil.startActivity(baseView, OtherWebActivity.class, bundle);
            }
        });

    }
}
