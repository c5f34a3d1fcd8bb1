/*
 * Presents OtherWebActivity, a web page with no JS bridge. onAttach reads the url, title and
 * return URL from the arguments and wires the listeners. Page start shows the H5 loading overlay,
 * page finish dismisses it and picks the web view or the error, and the override handler filters
 * navigations. The url field, updated on each navigation the WebView is allowed to load, is what
 * fetchInitData loads and what handlePageFinished compares to decide whether a failure concerns
 * the current page.
 */
package com.rendano.mxx.web.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.web.view.OtherWebActivity;
import com.rendano.mxx.widget.OrdinaryWebView.OrdinaryShouldOverrideUrlLoading;
import com.norvario.common.utils.NetworkUtil;
import com.norvario.common.utils.StringUtils;

public class OtherWebPresenter extends BasePresenter<OtherWebActivity> {
    /**
     * Current page URL, written from inside the anonymous override handler.
     */
    String url;

    public OtherWebPresenter(OtherWebActivity baseView) {
        super(baseView);
    }

    //  loading
    final void showLoading() {
        baseView.showH5Loading(null);
    }

    /**
     * Error content appears only when a failed finish is for the remembered url; any other finish
     * shows the web view.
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
    public void fetchInitData() {
        if (NetworkUtil.isConnected(getBaseView().getContext())) {
            baseView.loadUrl(url);
        } else {
            baseView.hideWebView();
            baseView.showErrorContent(null);
        }
    }

    @Override
    public void onAttach() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("web_url");
            String webTitle = bundle.getString("web_title", "");
            String returnUrl = bundle.getString("return_url", "");

            // With no title argument, page titles update the title bar as they change; otherwise
            // the given title is set once below.
            if (StringUtils.isEmpty(webTitle)) {
                baseView.setTitleChangeLinstener((String title) -> {
                    baseView.setTitleStr(title);
                });
            }
            baseView.setStartedListener((WebView web, String url, Bitmap favicon) -> {
                showLoading();
            });

            // Checks run in order and the first match wins. Returning true means the WebView does
            // not load the URL.
            baseView.setOverrideUrlLoading(new OrdinaryShouldOverrideUrlLoading() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // URLs with this exact prefix are swallowed: nothing is launched and the page
                    // does not navigate.
                    if(url.startsWith("lianjia://ershou/detail?houseCode")){
                        return true;
                    } else if (!StringUtils.isEmpty(returnUrl) && url.contains(returnUrl)) {
                        // At the listener path the page closes and hands the URL back to its opener.
                        baseView.setResult(Activity.RESULT_OK, new Intent().putExtra("return_url", url));
                        baseView.finish();
                        return true;
                    } else  if (url.endsWith(".apk")) {
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(intent.getFlags()
                                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                            Intent jump = intent;
                            // When nothing resolves but the intent names a package, a market
                            // details link for that package is launched instead. If no package is
                            // named, the unresolved intent is started as is.
                            ResolveInfo info = baseView.getContext().getPackageManager().resolveActivity(intent, 0);
                            if(info == null && intent.getPackage() != null){
                                // 不存在应用!
                                jump = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + intent.getPackage()));
                            }
                            baseView.getContext().startActivity(jump);
                        } catch (Exception e) {
                            // Parse or launch failures are only logged, and the URL is still
                            // reported as handled.
                            Log.e("打開第三方：", e.getMessage());
                        }
                        return true;
                    }
                    // Everything else loads normally and becomes the remembered url.
                    OtherWebPresenter.this.url = url;
                    return false;
                }
            });

            baseView.setFinishedListener((WebView webView, String url, boolean audit) -> {
                handlePageFinished(url, audit);
            });
            baseView.setTitleStr(webTitle);

        }
        super.onAttach();
    }
}
