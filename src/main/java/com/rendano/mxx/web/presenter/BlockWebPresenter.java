/*
 * Drives a WebView screen that shows a fixed site and reshapes its home page by injecting
 * JavaScript. onAttach wires the URL-override and page-finished callbacks, loads two scripts that
 * define page functions, and starts a poll of up to about 30 seconds that keeps calling those
 * functions. onUrlLoaded stops the poll when a page finishes and, only for a root-path URL,
 * defines and runs the functions once more. handleExternalUrl keeps the last http or https URL in
 * homeUrl, which fetchInitData loads.
 */
package com.rendano.mxx.web.presenter;

import android.net.Uri;

import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.web.view.BlockWebActivity;
import com.norvario.common.utils.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BlockWebPresenter extends BasePresenter<BlockWebActivity> {
    private String siteUrl="https://www.qichacha.com/";
    /**
     * Starts as the site root and is overwritten by handleExternalUrl with each http(s) URL the
     * view asks about, so a later fetchInitData loads the latest one.
     */
    private String homeUrl = "https://www.qichacha.com/";
    /**
     * Shared by onAttach and onUrlLoaded; it is cancelled before a new poll starts and whenever
     * any page finishes loading.
     */
    private Subscription pollSubscription;
    public BlockWebPresenter(BlockWebActivity blockWebActivity) {
        super(blockWebActivity);
    }

    @Override
    public void fetchInitData() {
        baseView.loadUrl(homeUrl);
    }

    @Override
    public void onAttach() {
        baseView.setOverrideUrlLoading((webView, s) -> handleExternalUrl(s));
        baseView.setFinishedListener((view, url, bl) -> onUrlLoaded(url));
        // Only checked here: it decides whether script injection and polling are set up at all.
        if(siteUrl.contains("qichacha")){
            if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
                pollSubscription.unsubscribe();
            }
            // Defines the page functions before the poll calls them; onUrlLoaded loads the same
            // definitions again for the newly loaded page.
            baseView.loadUrl(hideOtherScript);
            baseView.loadUrl(insertSearchScript);
            // The first tick comes after 100 ms, then one every 300 ms, capped at 100 ticks, so
            // the last runs at 100 + 99 × 300 = 29,800 ms. Ticks are moved to the main thread
            // before touching the view.
            pollSubscription = Observable.interval(100L, 300L, TimeUnit.MILLISECONDS, Schedulers.io())
                    .take(100).observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Long ignore) -> {
                        injectPageScripts();
                    });
            addSubscription(pollSubscription);
        }
        baseView.setTitleStr("企查查");
        super.onAttach();
    }

    // Defines hideOther(), which removes the page's navigation, news and footer blocks
    private String hideOtherScript = "javascript:function hideOther() {" +
            "document.getElementsByClassName('navtop clearfix')[0].remove();" +
            "document.getElementsByClassName('home-news')[0].remove();" +
            "document.getElementsByClassName('home-bottom')[0].remove();" +
            "document.getElementsByClassName('content-bottom')[0].remove();" +
            "document.getElementsByTagName('a')[0].style.display='none';" +
            "document.getElementsByTagName('a')[1].style.display='none';" +
            "}";

    // Defines inseartHtml(), which replaces the middle block with a search button
    private String insertSearchScript = "javascript:function inseartHtml() {" +
            "var htmlStr = \"\";" +
            "htmlStr += \"<div style='position: relative;width: 100%;padding: 25px 0;'>\";" +
            "htmlStr += \"<div id='search' style='position: relative;width: 80%;height: 50px;margin: 0 auto;text-align: center;line-height: 50px;font-size: 20px;color: #fff;background: #018cff;border-radius: 6px;'>搜索</div>\";" +
            "htmlStr += \"</div>\";" +
            "document.getElementsByClassName('home-middle')[0].innerHTML = '';" +
            "document.getElementsByClassName('home-middle')[0].setAttribute('style', 'background: none');" +
            "document.getElementsByClassName('home-middle')[0].innerHTML = htmlStr;" +
            "document.getElementsByClassName('home-middle')[0].onclick = function(){indexHashJump()};" +
            "}";

    /***
     * Runs the page functions defined by the injected scripts.
     */
    final void injectPageScripts() {
            baseView.loadUrl("javascript:hideOther();");
            baseView.loadUrl("javascript:hideDownload();");
            baseView.loadUrl("javascript:inseartHtml();");
    }

    final void onUrlLoaded(String url) {
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }
        try {
            URL u=new URL(url);
            String path=u.getPath();
            // An empty or one-character path counts as the home page: for a site root the path is
            // "/" (length 1) and injection runs, while "/search" (length 7) is left alone.
            if(StringUtils.isEmpty(path)||path.length()<2){
                baseView.loadUrl(hideOtherScript);
                baseView.loadUrl(insertSearchScript);
                baseView.loadUrl("javascript:hideOther();");
                baseView.loadUrl("javascript:hideDownload();");
                baseView.loadUrl("javascript:inseartHtml();");
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    final boolean handleExternalUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Web links are recorded and false is returned; any other scheme, or a URL with no scheme,
        // returns true.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            this.homeUrl = url;
            return false;
        }
        return true;
    }
}
