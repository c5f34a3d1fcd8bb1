/*
 * Drives two web-page activities without the JS bridge and checks them through Robolectric's
 * ShadowWebView. One test opens an external page taken from the "web_url" extra, and the other
 * opens the company search page, which has a fixed URL and title. Both take the installed
 * WebViewClient from the shadow and call its callbacks directly. That way the assertions test the
 * activity's own handling of link overrides, load progress, load errors and page titles, and no
 * real network load is involved.
 */
package com.rendano.mxx.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.AppProcess;
import com.rendano.mxx.web.view.BlockWebActivity;
import com.rendano.mxx.web.view.OtherWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The containers without the bridge: an external page, and the company search. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WebContainersTest {

    @Before
    public void setUp() {
        AppProcess.fresh();
    }

    @Test
    public void externalPageKeepsAppLinksOutAndShowsAFailedLoad() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherWebActivity.class)
                .putExtra("web_url", "http://ext.test/page");
        OtherWebActivity page = Robolectric.buildActivity(OtherWebActivity.class, intent).setup().get();
        WebView view = page.findViewById(R.id.js_web);
        ShadowWebView web = shadowOf(view);
        assertEquals("http://ext.test/page", web.getLastLoadedUrl());
        WebViewClient client = web.getWebViewClient();
        // Returning true means the client consumes the custom-scheme app link and the WebView does
        // not navigate, while a plain http link returns false and loads in place.
        assertTrue(client.shouldOverrideUrlLoading(view, "lianjia://ershou/detail?houseCode=1"));
        assertFalse(client.shouldOverrideUrlLoading(view, "http://ext.test/next"));

        client.onPageStarted(view, "http://ext.test/next", null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.pb_loading).getVisibility());
        // The error is reported between start and finish, as during a real load, and the finish
        // then hides the progress bar and leaves the WebView INVISIBLE instead of showing the
        // failed page.
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", "http://ext.test/next");
        client.onPageFinished(view, "http://ext.test/next");
        assertEquals(View.GONE, page.findViewById(R.id.pb_loading).getVisibility());
        assertEquals(View.INVISIBLE, view.getVisibility());

        // Titles come through the WebChromeClient, not the WebViewClient, and end up in the
        // toolbar text.
        web.getWebChromeClient().onReceivedTitle(view, "外部页面");
        assertEquals("外部页面", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void companySearchInjectsItsScriptsAndStaysOnWebLinks() {
        TestScheduler time = new TestScheduler();
        // Sends every io-scheduler use to a TestScheduler, so the delayed script injection runs
        // only when virtual time is advanced; the finally block resets the hooks for other tests.
        RxJavaHooks.setOnIOScheduler(scheduler -> time);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockWebActivity.class);
            BlockWebActivity page = Robolectric.buildActivity(BlockWebActivity.class, intent).setup().get();
            WebView view = page.findViewById(R.id.js_web);
            ShadowWebView web = shadowOf(view);
            assertEquals("https://www.qichacha.com/", web.getLastLoadedUrl());
            assertEquals("企查查", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
            // Advancing 100 ms of virtual time fires the io work, and idling the main looper then
            // runs what it queued there, ending with the javascript: URL load checked next.
            time.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("javascript:inseartHtml();", web.getLastLoadedUrl());

            WebViewClient client = web.getWebViewClient();
            // Unlike the external page, this client consumes a non-web scheme but keeps an https
            // link on the same site inside the WebView.
            assertTrue(client.shouldOverrideUrlLoading(view, "weixin://open"));
            assertFalse(client.shouldOverrideUrlLoading(view, "https://www.qichacha.com/search?key=a"));
        } finally {
            RxJavaHooks.reset();
        }
    }
}
