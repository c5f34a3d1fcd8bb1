/*
 * Wraps a WebView so its screens get a thin loading bar and simple callbacks. The constructor adds
 * a horizontal ProgressBar as a child view and installs one WebViewClient and one WebChromeClient.
 * Those clients pass each event on to whichever listener is set at that moment, so listeners can
 * be set or replaced at any time. The loadFailed flag is shared between the callbacks:
 * onPageStarted clears it, onReceivedError sets it, and onPageFinished reports it. Through that
 * flag, a page that hit an error still finishes, but with success false.
 */
package com.rendano.mxx.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * WebView of the web containers: a thin progress bar on top, and one listener each for the page
 * title, page start, page end (with whether the page loaded) and link loading.
 */
public class OrdinaryWebView extends WebView {

    public interface OrdinaryTitleListener {
        void onReceivedTitle(String title);
    }

    public interface OrdinaryPageStartedListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);
    }

    /**
     * success is true only if onReceivedError did not fire between this page's onPageStarted and
     * onPageFinished.
     */
    public interface OrdinaryPageFinishedListener {
        void onPageFinished(WebView view, String url, boolean success);
    }

    /**
     * Returning true keeps the WebView from loading the URL itself, so the listener must handle
     * it. With no listener set, every link loads in this view.
     */
    public interface OrdinaryShouldOverrideUrlLoading {
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    private final ProgressBar progressBar;
    /**
     * Read on every progress update, so a change takes effect at the next update.
     */
    private boolean progressEnable = true;
    /**
     * Per-load error flag, written and read only by the WebViewClient callbacks below.
     */
    private boolean loadFailed;
    private OrdinaryTitleListener titleListener;
    private OrdinaryPageStartedListener startedListener;
    private OrdinaryPageFinishedListener finishedListener;
    private OrdinaryShouldOverrideUrlLoading overrideUrlLoading;

    public OrdinaryWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The horizontal style gives a determinate bar on the default 0–100 scale, which matches
        // the newProgress values the chrome client passes in.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView is an AbsoluteLayout, so these params pin the bar to the view's top-left at full
        // width and 6 pixels tall.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
        addView(progressBar);
        WebSettings settings = getSettings();
        // JavaScript and DOM storage are switched on for every page this view loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Falls back to false, which means the WebView loads the URL, when no override
                // listener is set.
                return overrideUrlLoading != null && overrideUrlLoading.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Cleared at each start so that an error from an earlier page does not mark this
                // page as failed.
                loadFailed = false;
                if (startedListener != null) startedListener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Marks the current load failed until the next onPageStarted.
                loadFailed = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // For example, start, then error, then finish gives success false; start then
                // finish gives true.
                if (finishedListener != null) finishedListener.onPageFinished(view, url, !loadFailed);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Shown only while loading is under way and the bar is enabled. For example, 45
                // shows it, while 100 or a disabled bar hides it.
                progressBar.setVisibility(progressEnable && newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleListener != null) titleListener.onReceivedTitle(title);
            }
        });
    }

    /** Adds the bridge object that the pages reach as window.&lt;name&gt;. */
    public void callJs(Object object, String name) {
        addJavascriptInterface(object, name);
    }

    public void setProgressEnable(boolean enable) {
        progressEnable = enable;
        // Disabling hides the bar at once. Re-enabling shows it again only at the next progress
        // update below 100.
        if (!enable) progressBar.setVisibility(View.GONE);
    }

    public void setSupportZoom(boolean support) {
        getSettings().setSupportZoom(support);
        // Pinch zoom follows the support flag, while the on-screen zoom buttons stay hidden either
        // way.
        getSettings().setBuiltInZoomControls(support);
        getSettings().setDisplayZoomControls(false);
    }

    public void setOrdinaryTitleListener(OrdinaryTitleListener listener) {
        titleListener = listener;
    }

    public void setOrdinaryPageStartedListener(OrdinaryPageStartedListener listener) {
        startedListener = listener;
    }

    public void setOrdinaryPageFinishedListener(OrdinaryPageFinishedListener listener) {
        finishedListener = listener;
    }

    public void setOrdinaryShouldOverrideUrlLoading(OrdinaryShouldOverrideUrlLoading listener) {
        overrideUrlLoading = listener;
    }
}
