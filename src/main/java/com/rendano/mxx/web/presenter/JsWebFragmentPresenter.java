/*
 * Presenter behind a WebView fragment that serves JavaScript bridge calls: it opens other pages,
 * sends HTTP requests and returns their results to a named JS callback, starts barcode and QR
 * scans, and drives the page loading indicator. onAttach wires page-start, URL-override and
 * page-finished listeners on the view, registers a JSBridge under "APPSDK" and reads the "web_url"
 * argument, which onResume and onShow then load once. A page start schedules the loading indicator
 * 500 ms later, and a page finish cancels that timer and hides it, so quick pages never show it.
 * Request outcomes are wrapped by buildResult and sent through callbackWithData keyed by the cb
 * name.
 */
package com.rendano.mxx.web.presenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.rendano.mxx.scaner.ScanCaptureActivity;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.rendano.mxx.utils.FragmentUtil;
import com.rendano.mxx.web.JSBridge;
import com.rendano.mxx.web.view.JsWebActivity;
import com.rendano.mxx.web.view.JsWebFragment;
import com.rendano.mxx.web.view.JsWebLoadingActivity;
import com.rendano.mxx.web.view.OtherWebActivity;
import com.rendano.mxx.widget.dialog.ShareDialog;
import com.google.gson.JsonElement;
import com.google.zxing.integration.android.IntentIntegrator;
import com.norvario.common.annotation.NotProguard;
import com.norvario.common.sp.SharePreferenceHelper;
import com.norvario.common.utils.RxUtils;
import com.norvario.common.utils.StringUtils;
import com.norvario.network.HttpClient;
import com.norvario.network.exception.BusinessErrorException;
import com.norvario.network.exception.NetError;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Subscription;

public class JsWebFragmentPresenter extends BaseJsWebPresenter<JsWebFragment> {

    /**
     * Page URL taken from the "web_url" argument; loaded at most once, guarded by urlLoaded.
     */
    private String url;
    private boolean urlLoaded;
    /**
     * Pending delayed-indicator timer, replaced on each page start and cancelled on each page
     * finish.
     */
    private Subscription loadingSubscription;

    public JsWebFragmentPresenter(JsWebFragment baseView) {
        super(baseView);
        urlLoaded = false;
    }

    @Override
    protected final void startPage(int pageType, String url, Bundle extras) {
        // 30000 opens OtherWebActivity with the URL put under "web_url" in extras, or in a new
        // Bundle when extras is null; 40000 opens JsWebLoadingActivity with extras; any other
        // value opens JsWebActivity with the URL alone, so extras are dropped.
        if (30000 == pageType) {
            if (null == extras) {
                extras = new Bundle();
            }
            extras.putString("web_url", url);
            FragmentUtil.startActivity(baseView, OtherWebActivity.class, extras);
        } else if (40000 == pageType) {
            JsWebLoadingActivity.startSelf(baseView.getContext(), url, extras);
        } else {
            JsWebActivity.startSelf(baseView.getContext(), url);
        }
    }

    @Override
    public final void startIntent(Intent intent, int code) {
        baseView.startActivityForResult(intent, code);
    }

    @Override
    protected final void evaluateJs(final String js) {
        // The string goes to loadUrl, so it may be script code or, as onShow passes, a plain page
        // URL.
        baseView.loadUrl(js);
    }

    @Override
    public final void requestWithJson(String url, String cb, final String json, boolean enable, int timeout) {
        // The test asks whether url occurs inside this path: the full path gives true, and so does
        // a fragment of it such as "topic".
        boolean loadingShown = "/MXX_api/app/v1/query/topic/getTopicList".contains(url);
        // timeout is in seconds and becomes milliseconds here, so 15 gives 15000; the JSON body is
        // sent as the "data" parameter.
        runOnUi(() -> HttpClient.postRequest(url).addParam("data", json).setTimeout(timeout * 1000).build()
                .subscribe(new SimpleSubscriber<JsonElement>(getBaseView()) {
                    @Override
                    public void scheduleLoading() {
                        // A matching URL shows the view's own loading and skips the default one;
                        // otherwise the default appears only when enable is true.
                        if (loadingShown) {
                            JsWebFragmentPresenter.this.baseView.showLoading(null);
                            return;
                        }
                        if (enable) {
                            super.scheduleLoading();
                        }
                    }

                    @Override
                    public void handleResult(JsonElement result) {
                        // Success reports code 0 with the result and an empty message; business
                        // errors keep the server's code and text; network failures report the
                        // SERVICE_EXCEPTION code and text.
                        callbackWithData(cb, buildResult(0, result, ""));
                    }

                    @Override
                    public void handleBusinessError(BusinessErrorException e) {
                        callbackWithData(cb, buildResult(e.errorCode, null, e.errorInfo));
                    }

                    @Override
                    public void showNetworkError() {
                        callbackWithData(cb, buildResult(NetError.SERVICE_EXCEPTION.errorCode, null,
                                NetError.SERVICE_EXCEPTION.errorInfo));
                    }
                }));
    }

    @Override
    public final void requestData(String url, String cb, final Map<String, Object> map, boolean enable, int timeout) {
        // Same substring test as in requestWithJson; a match suppresses the loading indicator
        // whatever enable says.
        boolean loadingShown = "/MXX_api/app/v1/topic/praise".contains(url);
        runOnUi(() -> HttpClient.getRequest(url).addParams(map).setTimeout(timeout * 1000).build()
                .subscribe(new SimpleSubscriber<JsonElement>(getBaseView()) {
                    @Override
                    public void scheduleLoading() {
                        if (!loadingShown && enable) {
                            super.scheduleLoading();
                        }
                    }

                    @Override
                    public void handleResult(JsonElement result) {
                        callbackWithData(cb, buildResult(0, result, ""));
                    }

                    @Override
                    public void handleBusinessError(BusinessErrorException e) {
                        callbackWithData(cb, buildResult(e.errorCode, null, e.errorInfo));
                    }

                    @Override
                    public void showNetworkError() {
                        callbackWithData(cb, buildResult(NetError.SERVICE_EXCEPTION.errorCode, null,
                                NetError.SERVICE_EXCEPTION.errorInfo));
                    }
                }));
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
        // The three scan methods differ only in the barcode formats; starting from the fragment
        // makes the result come back to the fragment's activity-result callback.
        IntentIntegrator.forSupportFragment(baseView)
                .setCaptureActivity(ScanCaptureActivity.class)
                .setOrientationLocked(true)
                .setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES)
                .initiateScan();
    }

    @Override
    public final void finishRefresh(boolean success) {
        baseView.onRefreshFinish(success);
    }

    @Override
    public final void scanQrCode() {
        IntentIntegrator.forSupportFragment(baseView)
                .setCaptureActivity(ScanCaptureActivity.class)
                .setOrientationLocked(true)
                .setDesiredBarcodeFormats(new String[]{"QR_CODE"})
                .initiateScan();
    }

    @Override
    public final void scanAllCodes() {
        IntentIntegrator.forSupportFragment(baseView)
                .setCaptureActivity(ScanCaptureActivity.class)
                .setOrientationLocked(true)
                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                .initiateScan();
    }

    final boolean openNonWebLink(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // non-web schemes are handed to the system instead of the WebView
        if (!StringUtils.isEmpty(scheme) && !"http".equals(scheme) && !"https".equals(scheme)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                baseView.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app opens this link: the page stays as it is
            }
            return true;
        }
        return false;
    }

    final void handlePageFinished() {
        // Cancelling first stops a timer that has not yet fired from showing the indicator after
        // the page is already done.
        if (loadingSubscription != null && !loadingSubscription.isUnsubscribed()) {
            loadingSubscription.unsubscribe();
        }
        setInterceptBack(true);
        baseView.dismissH5Loading();
    }

    final void startLoadingDelay() {
        if (loadingSubscription != null && !loadingSubscription.isUnsubscribed()) {
            loadingSubscription.unsubscribe();
        }
        // A page finishing after 300 ms never shows the indicator; one finishing after 800 ms
        // shows it at 500 ms and hides it at finish.
        loadingSubscription = RxUtils.timer(500, TimeUnit.MILLISECONDS).subscribe(v -> showH5Loading());
        // Registered with the base presenter's subscriptions as well as kept here for
        // cancellation.
        addSubscription(loadingSubscription);
    }

    final void showH5Loading() {
        baseView.showH5Loading(null);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        new SharePreferenceHelper(getBaseView().getContext());
        Bundle data = getArguments();

        // The listeners and the bridge are set up before onShow loads the URL, so the first page
        // load already reaches them.
        baseView.setStartedListener((view,url, favicon) -> startLoadingDelay());
        baseView.setOverrideUrlLoading((view, url) -> openNonWebLink(url));

        baseView.setFinishedListener((view,url, b) -> handlePageFinished());

        baseView.addJsBridge(new JSBridge(this), "APPSDK");

        if (data != null) {
            url = data.getString("web_url");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onShow();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Loads only when url is non-empty and not yet loaded; since onResume also calls onShow,
        // later resumes do not reload the page.
        if (!(urlLoaded || StringUtils.isEmpty(url))) {
            evaluateJs(url);
            urlLoaded = true;
        }
    }

    @NotProguard
    /**
     * 弹出对话框（和原生对接使用）
     */
    public void toastDialog(final JSONObject object, final String cb){
        // Runs on the UI thread because it opens a dialog or an activity. displayType 1 shows the
        // share dialog; 2 opens faceLinkUrl in OtherWebActivity with shareTitle as its title; any
        // other value, including a missing key, which optInt reads as 0, does nothing.
        runOnUi(() -> {
            int displayType = object.optInt("displayType");
            // optString yields an empty string for absent keys, so the builders below never
            // receive null.
            String shareUrl = object.optString("shareUrl");
            String shareTitle = object.optString("shareTitle");
            String shareContent = object.optString("shareContent");
            String contentImage = object.optString("contentImage");
            String appIcon = object.optString("appIcon");
            String faceLinkUrl = object.optString("faceLinkUrl");

            if (displayType == 1) {
                Log.d("CCC", "toastDialog: " + baseView);
                FragmentManager fragmentManager = baseView.getFragmentManager();
                ShareDialog.init()
                        .setShareUrl(shareUrl)
                        .setShareTitle(shareTitle)
                        .setShareContent(shareContent)
                        .setShareIcon(appIcon)
                        .setContentImage(contentImage)
                        .show(fragmentManager);

            } else if (displayType == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("web_title", shareTitle);
                bundle.putString("web_url", faceLinkUrl);
                FragmentUtil.startActivity(baseView, OtherWebActivity.class, bundle);
            }
        });
    }

}
