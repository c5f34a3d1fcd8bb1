/*
 * Drives the JSBridge as a page does and checks what follows: started intents and their results,
 * toasts, clipboard and cookies, dialogs, and the javascript:window.<callback>(...) URL the
 * WebView loaded last. setUp clears the stored user, builds a JsWebActivity and takes its "APPSDK"
 * bridge. Helpers build the JSON envelope, idle the main looper, and read either the next started
 * intent or the last callback argument. Later tests build a JsWebFragment inside a bare
 * FragmentActivity, a JsWebLoadingActivity and an OtherWebInteractiveActivity, and check that each
 * one exposes the same bridge and handles links the same way.
 */
package com.rendano.mxx.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.CookieManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.AppProcess;
import com.rendano.mxx.carassess.view.CarBrandSelectActivity;
import com.rendano.mxx.cityselect.view.CitySelectActivity;
import com.rendano.mxx.main.MainActivity;
import com.rendano.mxx.more.view.MessageActivity;
import com.rendano.mxx.web.view.JsWebActivity;
import com.rendano.mxx.web.view.JsWebFragment;
import com.rendano.mxx.web.view.JsWebLoadingActivity;
import com.rendano.mxx.dialog.LoadingDialog;
import com.rendano.mxx.widget.dialog.CommentDialog;
import com.rendano.mxx.widget.dialog.CommonDialog;
import com.rendano.mxx.web.view.OtherWebActivity;
import com.rendano.mxx.web.view.OtherWebInteractiveActivity;

import org.greenrobot.eventbus.EventBus;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.SessionInfo;
import www.fen360.com.data.model.local.account.UserInfo;

/** Drives APPSDK as a page does and reads the javascript: callback the WebView was given. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class JsBridgeTest {
    private ActivityController<JsWebActivity> controller;
    private JsWebActivity activity;
    private ShadowWebView web;
    private JSBridge bridge;

    @Before
    public void setUp() {
        AppProcess.fresh();
        RuntimeEnvironment.getApplication(); // its start readies the user store
        // Starts each test logged out; appAndUserInfoAnswerThePage relies on this when it expects
        // hasLogin 0 before it sets any session.
        UserManager.getInstance().clearUserInfo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JsWebActivity.class)
                .putExtra("web_url", "http://h5.test/index.html");
        controller = Robolectric.buildActivity(JsWebActivity.class, intent).setup();
        activity = controller.get();
        web = shadowOf((WebView) activity.findViewById(R.id.js_web));
        bridge = (JSBridge) web.getJavascriptInterface("APPSDK");
    }

    /**
     * query is pasted in as raw JSON, so callers pass an object literal, while action and callback
     * are quoted without escaping; business("toast", "{\"msg\":\"x\"}", "") gives
     * {"action":"toast","query":{"msg":"x"},"callback":""}. An empty callback is used where the
     * test expects no answer.
     */
    static String business(String action, String query, String callback) {
        return "{\"action\":\"" + action + "\",\"query\":" + query + ",\"callback\":\"" + callback + "\"}";
    }

    /** The answer the page's window.&lt;callback&gt; got last, parsed. */
    static JsonObject answer(ShadowWebView web, String callback) throws Exception {
        // The bridge may post its loadUrl to the main looper, so the looper is idled before the
        // last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = web.getLastLoadedUrl();
        String head = "javascript:window." + callback + "(";
        // The assertion message is the loaded URL itself, so a failure shows what the page got in
        // place of the expected callback.
        assertTrue(js, js.startsWith(head) && js.endsWith(")"));
        return new JsonParser().parse(js.substring(head.length(), js.length() - 1)).getAsJsonObject();
    }

    private Intent next() {
        // Idling first lets startActivity calls that the bridge posted to the main looper run
        // before the shadow is asked for them.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pageCallsOpenTheirContainers() {
        // createWebView opens a new JsWebActivity and passes the page's path in the web_url extra.
        bridge.view(business("createWebView", "{\"title\":\"T\",\"path\":\"http://h5.test/a\"}", ""));
        Intent intent = next();
        assertEquals(JsWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://h5.test/a", intent.getStringExtra("web_url"));

        bridge.view(business("createExternalWebView", "{\"title\":\"E\",\"path\":\"http://ext.test/x\",\"listenerPath\":\"done\"}", ""));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult external = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OtherWebActivity.class.getName(), external.intent.getComponent().getClassName());
        // createExternalWebView starts OtherWebActivity for a result with request code 106, which
        // the opener later receives back.
        assertEquals(106, external.requestCode);
        assertEquals("http://ext.test/x", external.intent.getStringExtra("web_url"));
        // at its listener path the external page closes and hands the URL to the opener's page
        OtherWebActivity opened = Robolectric.buildActivity(OtherWebActivity.class, external.intent).setup().get();
        assertTrue(reachPath(opened, "http://ext.test/done?ok=1"));
        // Feeds the external screen's result back to the opener; the opener then loads the
        // returned URL into its own WebView, which lastJs reads.
        shadowOf(activity).receiveResult(external.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        assertEquals("http://ext.test/done?ok=1", lastJs());

        // Cleared so that next() and the null check below see only what
        // createExternalInteractiveWebView starts.
        shadowOf(activity).clearNextStartedActivities();
        bridge.view(business("createExternalInteractiveWebView", "{\"title\":\"I\",\"path\":\"http://ext.test/i\",\"listenerPath\":\"back\"}", ""));
        intent = next();
        assertEquals(JsWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("I", intent.getStringExtra("web_title"));
        assertNull("one screen per page", shadowOf(activity).getNextStartedActivity());
        JsWebActivity interactive = Robolectric.buildActivity(JsWebActivity.class, intent).setup().get();
        // A URL off the listener path leaves the screen open; the listener path "back" closes it
        // with RESULT_OK and the full URL in return_url.
        assertFalse(reachPath(interactive, "http://ext.test/next"));
        assertTrue(reachPath(interactive, "http://ext.test/back"));
        assertEquals(Activity.RESULT_OK, shadowOf(interactive).getResultCode());
        assertEquals("http://ext.test/back", shadowOf(interactive).getResultIntent().getStringExtra("return_url"));

        // destroyWebView finishes the calling activity once the main looper has run.
        bridge.view(business("destroyWebView", "{}", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** The page moves to url; true when its container closed there. */
    private static boolean reachPath(Activity page, String url) {
        WebView view = page.findViewById(R.id.js_web);
        // True only when the client takes over the URL and the activity is finishing; when the
        // client does not take it over, isFinishing is not checked at all.
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url) && page.isFinishing();
    }

    @Test
    public void pageCallsReachAppScreensAndOtherApps() {
        bridge.view(business("openAppView", "{\"path\":\"messageCenter\"}", ""));
        assertEquals(MessageActivity.class.getName(), next().getComponent().getClassName());
        bridge.view(business("openAppView", "{\"path\":\"topic/7\"}", ""));
        Intent link = next();
        assertEquals("action.com.fen360.mxx", link.getAction());
        assertEquals(Uri.parse("mxx://app.example/topic/7"), link.getData());
        bridge.view(business("jumpToindex", "{}", ""));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // openBrowser and call both go out as system intents, ACTION_VIEW with the URL and
        // ACTION_DIAL with a tel: URI, so nothing is dialled.
        bridge.system(business("openBrowser", "{\"url\":\"http://site.test/\"}", ""));
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://site.test/"), browser.getData());
        bridge.system(business("call", "{\"phone\":\"10086\"}", ""));
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
    }

    @Test
    public void savedDataComesBackAndClipboardCookiesAndToastsWork() throws Exception {
        // A value saved under a key comes back through getData; a key that was never saved is
        // answered with code -1 and not with an empty value.
        bridge.system(business("saveData", "{\"key\":\"draft\",\"value\":\"hello\"}", ""));
        bridge.system(business("getData", "{\"key\":\"draft\"}", "onData"));
        assertEquals("hello", answer(web, "onData").get("data").getAsString());
        bridge.system(business("getData", "{\"key\":\"none\"}", "onData"));
        assertEquals(-1, answer(web, "onData").get("code").getAsInt());

        // pasteboard works through the main looper, so the looper is idled before the clipboard
        // and the latest toast are read.
        bridge.system(business("pasteboard", "{\"content\":\"abc\"}", ""));
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        CookieManager.getInstance().setCookie("http://h5.test", "sid=1");
        // The cookie is expected to be gone right after the call, with no idle in between.
        bridge.system(business("cleanCookie", "{}", ""));
        assertNull(CookieManager.getInstance().getCookie("http://h5.test"));

        // The direct toast method shows its toast without an idle, while the "toast" view action
        // needs the looper idled first.
        bridge.toast("{\"msg\":\"hi\"}");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        bridge.view(business("toast", "{\"msg\":\"again\"}", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appAndUserInfoAnswerThePage() throws Exception {
        bridge.system(business("getVersion", "{}", "onVersion"));
        assertEquals("1.3.7", answer(web, "onVersion").getAsJsonObject("data").get("version").getAsString());
        bridge.system(business("getDeviceInfo", "{}", "onDevice"));
        // Only the data fields that the page reads are checked: osCode must be 0 and widthPixels
        // must be positive.
        JsonObject device = answer(web, "onDevice").getAsJsonObject("data");
        assertEquals(0, device.get("osCode").getAsInt());
        assertTrue(device.get("widthPixels").getAsInt() > 0);
        bridge.system(business("hasLogin", "{}", "onHas"));
        assertEquals(0, answer(web, "onHas").getAsJsonObject("data").get("hasLogin").getAsInt());

        SessionInfo session = new SessionInfo();
        session.token = "t";
        session.uid = "1";
        session.userPhone = "13800000000";
        session.userInfo = new UserInfo();
        session.userInfo.userName = "张三";
        // Once a session is set, getLogin reports isLogin and the stored phone, and getUser
        // reports the userName from the nested UserInfo.
        UserManager.getInstance().setSession(session);
        bridge.system(business("getLogin", "{}", "onLogin"));
        JsonObject login = answer(web, "onLogin").getAsJsonObject("data");
        assertTrue(login.get("isLogin").getAsBoolean());
        assertEquals("13800000000", login.get("phone").getAsString());
        bridge.system(business("getUser", "{}", "onUser"));
        assertEquals("张三", answer(web, "onUser").getAsJsonObject("data").get("userName").getAsString());
        bridge.system(business("clearToken", "{}", ""));
        bridge.system(business("hasLogin", "{}", "onHas"));
        assertEquals(0, answer(web, "onHas").getAsJsonObject("data").get("hasLogin").getAsInt());
        // a session an earlier run stored, not yet read in this one, is cleared too
        UserManager.getInstance().setSession(session);
        // Nulling UserManager's static instance drops the manager that holds the session, so
        // clearToken runs on a manager that has not read it; hasLogin 0 then shows the stored copy
        // was cleared as well.
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        bridge.system(business("clearToken", "{}", ""));
        bridge.system(business("hasLogin", "{}", "onHas"));
        assertEquals(0, answer(web, "onHas").getAsJsonObject("data").get("hasLogin").getAsInt());

        // getAppData takes the action at the top level and the callback under callBackName, and
        // answers the same way getVersion does through system.
        bridge.getAppData("{\"action\":\"getVersion\",\"callBackName\":\"onApp\"}");
        assertEquals("1.3.7", answer(web, "onApp").getAsJsonObject("data").get("version").getAsString());
    }

    @Test
    public void pickersAnswerThroughTheirResults() throws Exception {
        bridge.view(business("getCityId", "{}", "onCity"));
        // Before any city is picked, getCityId answers with the default id 440300.
        assertEquals("440300", answer(web, "onCity").getAsJsonObject("data").get("cityId").getAsString());

        // selectCity starts CitySelectActivity for a result; the test copies the request's
        // callback extra into the picked result, which is how the answer finds onCity.
        bridge.view(business("selectCity", "{\"saveCache\":false}", "onCity"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CitySelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        Intent picked = new Intent().putExtra("cityId", "110100").putExtra("cityName", "北京市")
                .putExtra("provinceName", "北京").putExtra("callback", pick.intent.getStringExtra("callback"));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertEquals("北京市", answer(web, "onCity").getAsJsonObject("data").get("cityName").getAsString());

        carPicked(bridge, web);
        // Besides answering the page, selectCar starts CarBrandSelectActivity as an ordinary
        // activity.
        assertEquals(CarBrandSelectActivity.class.getName(), next().getComponent().getClassName());
    }

    /** The page opens the car picker; the picker's answer, posted as it posts it, reaches the page. */
    private static void carPicked(JSBridge pageBridge, ShadowWebView page) throws Exception {
        // selectCar must be called first so that the page's bridge has a callback waiting when the
        // event arrives.
        pageBridge.view(business("selectCar", "{}", "onCar"));
        Map<String, Object> car = new HashMap<>();
        car.put("modelName", "M");
        // The picker posts its choice as a MessageEvent over the default EventBus; with code 1 the
        // map's entries reach onCar as the data object.
        MessageEvent event = new MessageEvent(car);
        event.setCode(1);
        EventBus.getDefault().post(event);
        assertEquals("M", answer(page, "onCar").getAsJsonObject("data").get("modelName").getAsString());
    }

    @Test
    public void refreshPageAndBackCallsReachTheView() {
        // The refresh view becomes enabled only after the main looper has run.
        bridge.setRefreshEnable("{\"enable\":true}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.refresh_view).isEnabled());
        // pageLocation 10000 opens the path as web_url in a new container; 60000 treats the path
        // as an app path and passes each data entry as an extra of its own type, here a boolean
        // true and the double 4.5.
        bridge.intoPage("{\"pageLocation\":10000,\"path\":\"http://h5.test/b\"}");
        assertEquals("http://h5.test/b", next().getStringExtra("web_url"));
        bridge.intoPage("{\"pageLocation\":60000,\"path\":\"topic/7\",\"data\":{\"top\":true,\"score\":4.5}}");
        Intent topic = next();
        assertTrue(topic.getBooleanExtra("top", false));
        assertEquals(4.5, topic.getDoubleExtra("score", 0), 0);
        // goBack finishes the activity at once, with no idle needed.
        bridge.goBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promptsAndDialogsAnswerThePage() throws Exception {
        String alert = "{\"title\":\"提示\",\"content\":\"确定吗\",\"yesText\":\"好\",\"yesCallback\":\"onYes\","
                + "\"cancelText\":\"不\",\"cancelCallback\":\"onNo\"}";
        // alert shows a CommonDialog; confirm loads window.onYes() and cancel loads window.onNo(),
        // both with no argument.
        bridge.alert(alert);
        click(R.id.confirm);
        assertEquals("javascript:window.onYes()", lastJs());
        bridge.alert(alert);
        click(R.id.cancel);
        assertEquals("javascript:window.onNo()", lastJs());

        // openComment shows a CommentDialog; the text typed into et_comment reaches onComment as
        // data.content when img_send is clicked.
        bridge.view(business("openComment", "{\"placeHolder\":\"说点什么\"}", "onComment"));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) shown(CommentDialog.class).getView().findViewById(R.id.et_comment)).setText("好文");
        shown(CommentDialog.class).getView().findViewById(R.id.img_send).performClick();
        assertEquals("好文", answer(web, "onComment").getAsJsonObject("data").get("content").getAsString());

        // displayType 2 opens faceLinkUrl in OtherWebActivity directly, with no dialog for the
        // test to click.
        bridge.view(business("toastDialog", "{\"displayType\":2,\"shareTitle\":\"活动\",\"faceLinkUrl\":\"http://ext.test/act\"}", ""));
        Intent link = next();
        assertEquals(OtherWebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://ext.test/act", link.getStringExtra("web_url"));

        // showLoading adds a LoadingDialog that shows msg in tv_loading; after dismissLoading the
        // same fragment is no longer added.
        bridge.showLoading("{\"msg\":\"加载中\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Fragment loading = shown(LoadingDialog.class);
        assertEquals("加载中", ((TextView) loading.getView().findViewById(R.id.tv_loading)).getText().toString());
        bridge.dismissLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isAdded());
    }

    /**
     * Returns the first fragment of the given type in the activity's support fragment manager, or
     * fails the test naming the missing dialog.
     */
    private Fragment shown(Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private void click(int id) {
        // Idling before the click lets the dialog get added, and idling after it lets the
        // callback's loadUrl run before lastJs reads it.
        shadowOf(Looper.getMainLooper()).idle();
        shown(CommonDialog.class).getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabPageHearsWhenItIsShownAgainOrPausedAndGetsThePickedCar() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Bundle args = new Bundle();
        args.putString("web_url", "http://h5.test/findout");
        Fragment fragment = Fragment.instantiate(host.get(), JsWebFragment.class.getName(), args);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowWebView page = shadowOf((WebView) fragment.getView().findViewById(R.id.js_web));
        assertEquals("http://h5.test/findout", page.getLastLoadedUrl());
        JSBridge pageBridge = (JSBridge) page.getJavascriptInterface("APPSDK");

        // Registers a callback for activated and one for pause; host.pause() then loads
        // window.onPaused(), and host.resume() loads window.onShown().
        pageBridge.lifecycle(business("activated", "{}", "onShown"));
        pageBridge.lifecycle(business("pause", "{}", "onPaused"));
        host.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.onPaused()", page.getLastLoadedUrl());
        host.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.onShown()", page.getLastLoadedUrl());
        // The fragment's own bridge also receives the car picker's EventBus answer.
        carPicked(pageBridge, page);
    }

    /**
     * Builds a new host activity on every call; commitNow adds the fragment at once, so getView()
     * can be used as soon as this returns.
     */
    private static Fragment tabPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("web_url", "http://h5.test/findout");
        Fragment fragment = Fragment.instantiate(host, JsWebFragment.class.getName(), args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void tabPageOverlayGoesAfterTheLastOfSeveralStarts() {
        // A TestScheduler replaces the computation scheduler so the overlay delay moves only when
        // the test advances it; the finally block restores the default for the other tests.
        TestScheduler time = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> time);
        try {
            View page = tabPage().getView();
            WebView view = page.findViewById(R.id.js_web);
            WebViewClient client = shadowOf(view).getWebViewClient();
            // One finish, then two starts and one finish; after one second the overlay must be
            // gone even though fewer finishes than starts were reported.
            client.onPageFinished(view, "http://h5.test/findout");
            client.onPageStarted(view, "http://h5.test/a", null);
            client.onPageStarted(view, "http://h5.test/b", null);
            client.onPageFinished(view, "http://h5.test/b");
            time.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, page.findViewById(R.id.pb_loading).getVisibility());
        } finally {
            RxJavaHooks.reset();
        }
    }

    @Test
    public void appLinksGoToTheSystemFromEachBridgeContainerAndOneNoAppOpensKeepsThePage() {
        // The three bridge containers are this test's JsWebActivity, a JsWebLoadingActivity and a
        // tab page fragment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JsWebLoadingActivity.class)
                .putExtra("web_url", "http://h5.test/assess");
        WebView[] pages = {activity.findViewById(R.id.js_web),
                Robolectric.buildActivity(JsWebLoadingActivity.class, intent).setup().get().findViewById(R.id.js_web),
                tabPage().getView().findViewById(R.id.js_web)};
        for (WebView page : pages) {
            // Each container takes over a weixin: URL and starts a system intent carrying that
            // exact URI.
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://dl/scan"));
            Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Uri.parse("weixin://dl/scan"), link.getData());
        }
        // With this check on, Robolectric fails a startActivity that no activity can handle; each
        // container must still return true and no exception may escape, so the page stays where it
        // is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (WebView page : pages) {
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://dl/scan"));
        }
    }

    @Test
    public void loadingContainerShowsItsOverlayAndAnswersTheCarPicker() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JsWebLoadingActivity.class)
                .putExtra("web_url", "http://h5.test/assess");
        JsWebLoadingActivity loading = Robolectric.buildActivity(JsWebLoadingActivity.class, intent).setup().get();
        WebView view = loading.findViewById(R.id.js_web);
        ShadowWebView page = shadowOf(view);
        // Unlike the tab page, this container shows and hides pb_loading right in onPageStarted
        // and onPageFinished, with no scheduler delay.
        page.getWebViewClient().onPageStarted(view, "http://h5.test/assess", null);
        assertEquals(View.VISIBLE, loading.findViewById(R.id.pb_loading).getVisibility());
        page.getWebViewClient().onPageFinished(view, "http://h5.test/assess");
        assertEquals(View.GONE, loading.findViewById(R.id.pb_loading).getVisibility());

        carPicked((JSBridge) page.getJavascriptInterface("APPSDK"), page);
    }

    @Test
    public void interactiveExternalPageAnswersThroughTheBridge() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherWebInteractiveActivity.class)
                .putExtra("web_url", "http://ext.test/i");
        // The interactive external screen loads its web_url into a WebView that also exposes the
        // APPSDK bridge.
        OtherWebInteractiveActivity external = Robolectric.buildActivity(OtherWebInteractiveActivity.class, intent).setup().get();
        ShadowWebView page = shadowOf((WebView) external.findViewById(R.id.js_web));
        assertEquals("http://ext.test/i", page.getLastLoadedUrl());
        JSBridge pageBridge = (JSBridge) page.getJavascriptInterface("APPSDK");

        pageBridge.system(business("getVersion", "{}", "onVersion"));
        assertEquals("1.3.7", answer(page, "onVersion").getAsJsonObject("data").get("version").getAsString());
        // The bridge's finish call closes the screen that holds it.
        pageBridge.finish();
        assertTrue(external.isFinishing());
    }

    @Test
    public void unknownActionLeavesThePageAlone() {
        // Taken after idling, so the final comparison sees only what the three calls below loaded.
        String before = lastJs();
        bridge.business(business("noSuchHandler", "{}", "cb"));
        // appFun with an unknown action must also do nothing that the page or the activity can
        // see.
        bridge.appFun("{\"action\":\"noSuchHandler\",\"data\":{}}");
        // getAppData reads data only: a handler that acts is not run through it
        bridge.getAppData("{\"action\":\"destroyWebView\",\"callBackName\":\"cb\"}");
        assertEquals(before, lastJs());
        assertFalse(activity.isFinishing());
    }

    private String lastJs() {
        // Idles first so that any loadUrl still posted to the main looper has run before the URL
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return web.getLastLoadedUrl();
    }
}
