/*
 * Drives the app's start flow under Robolectric, from SplashActivity through the guide and role
 * choice to MainActivity. Before each test, AppProcess.fresh resets the process. Each test then
 * starts a stub AppServer, which can edit the server's data before it serves, and launches the
 * splash screen. Tests that preset the "1.3.7" preference skip the guide and go straight to
 * MainActivity. Every test must assign the shared server field, because stopServer calls stop on
 * it after each test.
 */
package com.rendano.mxx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.norvario.common.sp.SharePreferenceHelper;
import com.norvario.common.utils.FileUtils;
import com.rendano.mcc.R;
import com.rendano.mxx.AppProcess;
import com.rendano.mxx.CacheDataManager;
import com.rendano.mxx.main.view.IndexActivity;
import com.rendano.mxx.main.view.SplashActivity;
import com.rendano.mxx.utils.HtmlUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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

import stubserver.AppServer;
import www.fen360.com.data.params.ECharacter;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartTest {
    /**
     * Assigned in each test, either directly or through quietServer. If a test never assigns it,
     * stopServer fails with a NullPointerException during teardown.
     */
    private AppServer server;

    @Before
    public void newProcess() {
        // Runs before any server or activity exists, so every test starts from the same reset
        // process.
        AppProcess.fresh();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The server has no new guide pages and no H5 package newer than the bundled one. */
    private void quietServer() throws Exception {
        // Empties startGuide so no guide pages are offered. It also sets
        // versions."2".versionNumber to 13701, the h5Version that
        // splashUnpacksTheBundledH5PackageForTheHomeTab expects from the bundled package, so the
        // splash finds nothing newer to install.
        server = AppProcess.server(data -> {
            data.add("startGuide", new JsonArray());
            data.getAsJsonObject("versions").getAsJsonObject("2").addProperty("versionNumber", 13701);
        });
    }

    /**
     * Returns the first view whose text matches under FIND_VIEWS_WITH_TEXT, which is a
     * case-insensitive contains match. It throws IndexOutOfBoundsException if nothing matches, and
     * ClassCastException if the first match is not a TextView.
     */
    private static TextView label(View tabs, String text) {
        ArrayList<View> found = new ArrayList<>();
        tabs.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    @Test
    public void firstStartShowsGuideAndRoleChoiceOpensMainWithThreeTabs() throws Exception {
        // With no editor, the server keeps its own data, including the two guide pages that the
        // pager count below relies on.
        server = AppProcess.server(null);
        SplashActivity splash = (SplashActivity) AppProcess.launch();
        SharePreferenceHelper prefs = new SharePreferenceHelper(splash);
        // The countdown is tapped only after guide_version reaches 2, so IndexActivity opens with
        // the server's guide pages already stored.
        AppProcess.await(() -> prefs.getInt("guide_version") == 2, 10);
        splash.findViewById(R.id.tv_countdown).performClick();

        IndexActivity index = AppProcess.next(IndexActivity.class);
        ViewPager pager = index.findViewById(R.id.pager_index);
        assertEquals("the server's two guide pages, then the role choice", 3, pager.getAdapter().getCount());
        // Index 2 is the last page. The await lets that page's views be created before tv_ZJ is
        // clicked.
        pager.setCurrentItem(2);
        AppProcess.await(() -> index.findViewById(R.id.tv_ZJ) != null, 1);
        index.findViewById(R.id.tv_ZJ).performClick();
        assertEquals(ECharacter.地产中介.code, CacheDataManager.getCharacterType(index));
        // This is the same flag that the later tests preset, which is why they skip the guide.
        assertTrue(prefs.getBoolean("1.3.7"));

        MainActivity main = AppProcess.next(MainActivity.class);
        BottomNavigationViewEx tabs = main.findViewById(R.id.main_navigation);
        assertEquals(3, tabs.getMenu().size());
        // the selected and unselected labels both read on the white bar, and differ
        int selected = label(tabs, "首页").getCurrentTextColor(), unselected = label(tabs, "发现").getCurrentTextColor();
        // 4.5:1 is the WCAG contrast minimum for normal text. Both label colours are checked
        // against the white bar.
        assertTrue(ColorUtils.calculateContrast(selected, Color.WHITE) >= 4.5 && ColorUtils.calculateContrast(unselected, Color.WHITE) >= 4.5);
        assertNotEquals(selected, unselected);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pager_main)).getAdapter().getCount());
    }

    @Test
    public void splashInstallsTheServersNewerH5Package() throws Exception {
        server = AppProcess.server(data -> data.add("startGuide", new JsonArray()));
        // The controller is driven step by step so a TextWatcher can be attached after create but
        // before resume. That way it records every progress text, including the first one.
        ActivityController<SplashActivity> launched = Robolectric.buildActivity(SplashActivity.class, AppProcess.launchIntent()).create();
        SplashActivity splash = launched.get();
        List<String> texts = new ArrayList<>();
        ((TextView) splash.findViewById(R.id.tv_html_progress)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { texts.add(s.toString()); }
            public void afterTextChanged(Editable s) { }
        });
        launched.start().postCreate(null).resume().visible();
        // Only the guide list is edited here, so the server's package is newer than the bundled
        // 13701. The test waits for h5Version to reach the downloaded 13702.
        AppProcess.await(() -> new SharePreferenceHelper(splash).getFloat("h5Version") == 13702F, 10);
        assertEquals("开始下载", texts.get(0));
        assertTrue(new String(Files.readAllBytes(new File(HtmlUtils.baseDir, "index.html").toPath()), "UTF-8").contains("H5 13702"));
    }

    @Test
    public void laterStartGoesToMainAfterTheCountdown() throws Exception {
        quietServer();
        // Marks the guide as already seen, so the splash goes to MainActivity rather than
        // IndexActivity.
        new SharePreferenceHelper(RuntimeEnvironment.getApplication()).putBoolean("1.3.7", true);
        SplashActivity splash = (SplashActivity) AppProcess.launch();
        TextView countdown = splash.findViewById(R.id.tv_countdown);
        AppProcess.await(() -> countdown.getVisibility() == View.VISIBLE, 5);
        // Seeing "(2s)" with no started activity shows the countdown is still running. The next
        // await then waits for the start it ends with.
        AppProcess.await(() -> countdown.getText().toString().equals("跳过(2s)"), 5);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        AppProcess.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5);
        AppProcess.next(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapOnTheCountdownSkipsIt() throws Exception {
        quietServer();
        new SharePreferenceHelper(RuntimeEnvironment.getApplication()).putBoolean("1.3.7", true);
        SplashActivity splash = (SplashActivity) AppProcess.launch();
        TextView countdown = splash.findViewById(R.id.tv_countdown);
        // The tap comes while four seconds remain, so MainActivity can only have been started by
        // the click.
        AppProcess.await(() -> countdown.getText().toString().equals("跳过(4s)"), 5);
        countdown.performClick();
        AppProcess.next(MainActivity.class);
    }

    @Test
    public void splashUnpacksTheBundledH5PackageForTheHomeTab() throws Exception {
        quietServer();
        // Forces the lazily loaded application to be created before HtmlUtils.baseDir is read.
        RuntimeEnvironment.getApplication();
        File index = new File(HtmlUtils.baseDir, "index.html");
        // Removes any unpacked pages, so index.html can only come from the bundled package being
        // unpacked again.
        FileUtils.deleteDir(index.getParentFile());
        SplashActivity splash = (SplashActivity) AppProcess.launch();
        AppProcess.await(() -> new SharePreferenceHelper(splash).getFloat("h5Version") == 13701F, 5);
        assertTrue(new String(Files.readAllBytes(index.toPath()), "UTF-8").contains("location.hash"));
        // With no H5 address stored, buildUrl("", null) gives the local index.html file URL
        // followed by "#/".
        assertEquals("file://" + index + "#/", HtmlUtils.buildUrl("", null));
    }

    @Test
    public void aLauncherStartIntoTheRunningTaskOnlyClosesTheSplash() throws Exception {
        quietServer();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> launched = Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The intent is marked as not task root, as happens when the launcher starts the splash
        // into a task that already runs. The splash must then finish straight away.
        shadowOf(launched.get()).setIsTaskRoot(false);
        SplashActivity splash = launched.create().get();
        assertTrue(splash.isFinishing());
        // No permission may be requested before the splash finishes.
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }
}
