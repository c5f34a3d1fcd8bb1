/*
 * Runs MainActivity under Robolectric against the stub server and checks the update dialog, the
 * native and H5 home, the double back press and the Me tab after a real login. It also covers
 * shake mode for role tiles, a tile of an unknown product, the rebuilt pages for a topic intent
 * and a web tab whose view is recreated. Each test starts from AppProcess.fresh and must assign
 * server itself, because the @After step stops it. Tests that wait on wall time pass
 * AppProcess.await a condition on System.currentTimeMillis. The helpers find the update dialog
 * among the activity's fragments, build Feature rows and open the native home by deleting the H5
 * bundle directory.
 */
package com.rendano.mxx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.norvario.common.utils.FileUtils;
import com.norvario.network.HttpClient;
import com.norvario.network.RequestData;
import com.rendano.mcc.R;
import com.rendano.mxx.AppProcess;
import com.rendano.mxx.dialog.LoadingDialog;
import com.rendano.mxx.main.adapter.MainAdapter;
import com.rendano.mxx.main.view.HomeFragment;
import com.rendano.mxx.setting.Steps;
import com.rendano.mxx.utils.HtmlUtils;
import com.rendano.mxx.web.JSBridge;
import com.rendano.mxx.web.view.JsWebFragment;
import com.rendano.mxx.widget.dialog.UpdateDialog;

import java.io.File;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import rx.observers.TestSubscriber;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import stubserver.AppServer;
import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.SessionInfo;
import www.fen360.com.data.model.local.main.Feature;
import www.fen360.com.data.params.ECharacter;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MainTest {
    private AppServer server;

    @Before
    public void newProcess() {
        AppProcess.fresh();
    }

    @After
    public void stopServer() {
        // Throws on a null server, so a test that never started one fails here.
        server.stop();
    }

    /**
     * Returns null when no UpdateDialog fragment is attached, which is what the no-update test
     * asserts.
     */
    private static UpdateDialog updateDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UpdateDialog) return (UpdateDialog) f;
        }
        return null;
    }

    private static Feature feature(int code, int status) {
        Feature f = new Feature();
        f.productCode = code;
        f.status = status;
        return f;
    }

    /**
     * Without the H5 bundle directory, the home tab is the native HomeFragment, as the native-home
     * test checks.
     */
    private static MainActivity nativeMain() throws Exception {
        // Makes the application exist before HtmlUtils.baseDir is used.
        RuntimeEnvironment.getApplication();
        FileUtils.deleteDir(new File(HtmlUtils.baseDir));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void updateCheckShowsTheNewerVersion() throws Exception {
        server = AppProcess.server(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for both the dialog and its view, since the dialog appears once the check has
        // answered.
        AppProcess.await(() -> updateDialog(main) != null && updateDialog(main).getView() != null, 5);
        TextView content = updateDialog(main).getView().findViewById(R.id.str_content);
        assertTrue(content.getText().toString().contains("1.3.8"));
    }

    @Test
    public void updateCheckAnsweredNoUpdateShowsNothing() throws Exception {
        // Edits the served entry "1" to versionNumber 137, for which the test expects no dialog.
        server = AppProcess.server(data -> data.getAsJsonObject("versions").getAsJsonObject("1").addProperty("versionNumber", 137));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 2000;
        // Waits 2 s of wall time so that a late dialog would have shown; the limit of 3 leaves
        // room.
        AppProcess.await(() -> System.currentTimeMillis() > end, 3);
        assertEquals(null, updateDialog(main));
    }

    @Test
    public void withoutTheH5BundleHomeIsTheNativeHomeWithTheServerTiles() throws Exception {
        server = AppProcess.server(null);
        RuntimeEnvironment.getApplication();
        FileUtils.deleteDir(new File(HtmlUtils.baseDir));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager_main);
        assertTrue(((MainAdapter) pager.getAdapter()).getItem(0) instanceof HomeFragment);
        RecyclerView tiles = main.findViewById(R.id.rc_home);
        // the server's product list turns the "more" tile off
        AppProcess.await(() -> tiles.getAdapter().getItemCount() == 3, 5);
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithin1200ms() throws Exception {
        server = AppProcess.server(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity treats finish like a back press here: the first call only shows the toast.
        main.finish();
        assertFalse(main.isFinishing());
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        long end = System.currentTimeMillis() + 1500;
        // 1500 ms is past the 1200 ms window, so the next call counts as a new first press.
        AppProcess.await(() -> System.currentTimeMillis() > end, 3);
        main.finish();
        assertFalse("the first press has expired", main.isFinishing());
        main.finish();
        // A second call inside the window finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void meTabShowsTheProfileOfTheLoggedInUser() throws Exception {
        server = AppProcess.server(null);
        RuntimeEnvironment.getApplication();
        TestSubscriber<Object> code = new TestSubscriber<>();
        // Asks the stub server for a login code; codeType 4 must match the type later passed to
        // lastCode.
        HttpClient.get("MXX_api/app/v1/system/getValidateCode").param("phoneNo", "13800000000").param("codeType", 4).request().subscribe(code);
        AppProcess.await(() -> code.getCompletions() == 1, 5);
        ArrayMap<String, Object> login = new ArrayMap<>();
        login.put("loginType", 1);
        login.put("userPhone", "13800000000");
        // The server remembers the code it issued for this phone number and type.
        login.put("validateCode", server.lastCode("13800000000", "4"));
        // The empty anonymous subclass keeps SessionInfo as its type argument at runtime, where
        // reflection can read it.
        TestSubscriber<SessionInfo> session = new TestSubscriber<SessionInfo>() { };
        HttpClient.post("MXX_api/app/v1/login/userLogin").param("data", RequestData.build(login)).request().subscribe(session);
        AppProcess.await(() -> session.getCompletions() == 1, 5);
        // The session is set before MainActivity starts, so the activity opens as logged in.
        UserManager.getInstance().setSession(session.getOnNextEvents().get(0));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationViewEx) main.findViewById(R.id.main_navigation)).setSelectedItemId(R.id.action_me);
        TextView mobile = main.findViewById(R.id.tv_mobile);
        View notify = main.findViewById(R.id.view_notify);
        // The notify dot turning visible shows that the profile has loaded; the phone number is
        // then shown with its middle four digits masked.
        AppProcess.await(() -> notify.getVisibility() == View.VISIBLE, 5);
        assertEquals("138****0000", mobile.getText().toString());
    }

    @Test
    public void aRoleChosenBeforeTheTilesLoadKeepsItsTilesAndTheyShakeAtOnce() throws Exception {
        server = AppProcess.server(null);
        // Every IO scheduler becomes a TestScheduler that nothing advances, so work placed on it
        // never runs.
        RxJavaHooks.setOnIOScheduler(scheduler -> new TestScheduler()); // the tiles' statuses are still loading
        try {
            MainActivity main = nativeMain();
            RecyclerView tiles = main.findViewById(R.id.rc_home);
            // Choosing a role through the event gives its four tiles straight away, without the
            // loaded statuses.
            EventBus.getDefault().post(ECharacter.金融从业者);
            assertEquals(4, tiles.getAdapter().getItemCount());
            main.findViewById(R.id.img_move).performClick(); // before the grid has laid the new order out
            // The grid's tag TRUE marks shake mode as on, even though the new order has not been
            // laid out yet.
            assertEquals(Boolean.TRUE, tiles.getTag());
        } finally {
            // Restores the default hooks, so later tests get real IO scheduling.
            RxJavaHooks.reset();
        }
    }

    @Test
    public void aTileOfAnUnknownProductShowsNothingAndOpensNothing() throws Exception {
        server = AppProcess.server(null);
        MainActivity main = nativeMain();
        RecyclerView tiles = main.findViewById(R.id.rc_home);
        AppProcess.await(() -> tiles.getAdapter().getItemCount() == 3, 5);
        HomeFragment home = (HomeFragment) main.fragments.get(0);
        // The update replaces the loaded list with codes 2 and 9; the test expects the tile at
        // position 2 to show no text and start no activity.
        home.updateFeatures(Arrays.asList(feature(2, 1), feature(9, 0)));
        // Runs the posted adapter update before the tile is read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = tiles.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("", ((TextView) row.findViewById(R.id.tv_item)).getText().toString());
        row.performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aTabWithATopicShowsTheRebuiltPages() throws Exception {
        server = AppProcess.server(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Fragment before = main.fragments.get(0);
        // Delivered as a new intent to the running activity, with the HOME tab and topic 7.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("tab", MainActivity.Tab.HOME).putExtra("topicId", "7"));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = ((MainAdapter) ((ViewPager) main.findViewById(R.id.pager_main)).getAdapter()).getItem(0);
        // Page 0 is a new fragment that is added and is the same one held in main.fragments.
        assertTrue(home.isAdded() && home == main.fragments.get(0));
        assertTrue(home.getArguments().getString("web_url").contains("topicId=7"));
        // The old page is detached from the activity and no longer registered on the default
        // EventBus.
        assertFalse(before.getActivity() != null || EventBus.getDefault().isRegistered(before));
    }

    @Test
    public void aWebTabMadeAnewKeepsNothingOfItsOldViewAndShowsItsOwnLoadingAndError() throws Exception {
        server = AppProcess.server(null);
        RuntimeEnvironment.getApplication();
        // Installs the H5 bundle, so page 0 is a JsWebFragment carrying the APPSDK bridge.
        Steps.h5Bundle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager_main);
        JsWebFragment home = (JsWebFragment) ((MainAdapter) pager.getAdapter()).getItem(0);
        JSBridge bridge = (JSBridge) shadowOf((WebView) home.getView().findViewById(R.id.js_web)).getJavascriptInterface("APPSDK");
        String image = "{\"action\":\"ImageToBase64\",\"query\":{\"imageurl\":\"http://127.0.0.1:9/a.png\"},\"callback\":\"onImage\"}";
        bridge.business(image); // nothing answers there: the page shows the error view
        // A GONE root view is how the test sees the error state.
        AppProcess.await(() -> home.getView().getVisibility() == View.GONE, 10);
        // the page asks for data with its loading; the view goes before the loading is due
        bridge.get("{\"action\":\"MXX_api/app/v1/system/getCommonFAQ\",\"callBackName\":\"onFaq\",\"data\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        // the pager detaches and attaches its pages past its limit: the view is made anew
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        // Neither the old error view nor its refresh button survives the recreation.
        assertNull(pager.findViewById(R.id.btn_refresh));
        long end = System.currentTimeMillis() + 700;
        // 700 ms passes the 500 ms loading delay, so a loading dialog still scheduled from the old
        // view would have shown by now.
        AppProcess.await(() -> System.currentTimeMillis() > end, 2);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) assertFalse(f instanceof LoadingDialog);

        // the new view's page starts loading: its loading shows after 500 ms
        WebView web = home.getView().findViewById(R.id.js_web);
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://h5.test/", null);
        // The wait's limit of 2 covers the 500 ms delay before pb_loading shows on the new view.
        AppProcess.await(() -> home.getView().findViewById(R.id.pb_loading).getVisibility() == View.VISIBLE, 2);
        ((JSBridge) shadowOf(web).getJavascriptInterface("APPSDK")).business(image);
        AppProcess.await(() -> home.getView().getVisibility() == View.GONE, 10);
        // The same failure now shows the new view's own refresh button.
        assertEquals(View.VISIBLE, pager.findViewById(R.id.btn_refresh).getVisibility());
    }
}
