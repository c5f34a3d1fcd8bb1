/*
 * Exercises two share flows against a stub server: a home banner whose click opens a ShareDialog,
 * and the Me tab's invite button, which opens a ShareToFriendsDialog. Each test starts the server
 * through AppProcess.server with an optional edit of its JSON and then builds MainActivity. It
 * clicks the dialog's views, reads the intent the activity started for a result, and feeds a
 * result code back to check the toast. QQ is installed before every test, and the first test
 * expects WeChat to be reported as missing.
 */
package com.rendano.mxx.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.norvario.common.utils.FileUtils;
import com.rendano.mcc.R;
import com.rendano.mxx.AppProcess;
import com.rendano.mxx.main.MainActivity;
import com.rendano.mxx.main.presenter.MePresenter;
import com.rendano.mxx.utils.HtmlUtils;
import com.rendano.mxx.web.JsBridgeDevicesTest;
import com.rendano.mxx.widget.banner.Banner;
import com.rendano.mxx.widget.dialog.view.ShareToFriendsDialog;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** The share cards of the home banner and of the Me tab's invite, sending to QQ and WeChat. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShareDialogsTest {
    /**
     * Assigned inside each test, because each test chooses its own JSON edit, and stopped after
     * the test in stopServer.
     */
    private AppServer server;

    @Before
    public void newProcess() throws Exception {
        AppProcess.fresh();
        JsBridgeDevicesTest.installQq();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the first fragment of the given type held by the activity's support FragmentManager,
     * or null when none is attached; the invite test relies on the null case to see that the
     * dialog was dismissed.
     */
    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    @Test
    public void theHomeBannersShareCardSendsItsLinkToQqAndTellsWhenWeChatIsMissing() throws Exception {
        // Keeps only the second banner of the server's list (index 1), marked as not needing
        // login, so the carousel holds exactly one page and its click needs no login step.
        server = AppProcess.server(json -> {
            JsonObject share = json.getAsJsonArray("banners").get(1).getAsJsonObject();
            share.addProperty("needLogin", false);
            JsonArray banners = new JsonArray();
            banners.add(share);
            json.add("banners", banners);
        });
        RuntimeEnvironment.getApplication();
        FileUtils.deleteDir(new File(HtmlUtils.baseDir));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pages = (ViewPager) ((Banner) main.findViewById(R.id.banner_home)).getChildAt(0);
        // Waits until the adapter holds the single banner and the pager has laid out its one
        // child, because a click before then would find no view at index 0.
        AppProcess.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1 && pages.getChildCount() == 1, 5);
        pages.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialog card = shown(main, ShareDialog.class);

        card.getView().findViewById(R.id.img_wechat).performClick();
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        card.getView().findViewById(R.id.img_QQ).performClick();
        // The QQ button starts an activity for a result, so the shadow's next for-result intent
        // carries the QQ package, the subject and the link built from the server's base URL.
        ShadowActivity.IntentForResult qq = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", qq.intent.getPackage());
        assertEquals("邀请好友", qq.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(server.baseUrl() + "files/share.html", qq.intent.getStringExtra(Intent.EXTRA_TEXT));
        // The success toast appears only after RESULT_OK comes back to that intent.
        shadowOf(main).receiveResult(qq.intent, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteFriendsSharesToQqOrQzoneAndTellsHowItWent() throws Exception {
        server = AppProcess.server(null);
        RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationViewEx) main.findViewById(R.id.main_navigation)).setSelectedItemId(R.id.action_me);

        main.findViewById(R.id.tv_share).performClick();
        AppProcess.await(() -> shown(main, ShareToFriendsDialog.class) != null, 5);
        shown(main, ShareToFriendsDialog.class).getView().findViewById(R.id.tv_QQ).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog closes as soon as QQ is chosen, before any result returns.
        assertNull(shown(main, ShareToFriendsDialog.class));
        ShadowActivity.IntentForResult qq = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", qq.intent.getPackage());
        shadowOf(main).receiveResult(qq.intent, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        Thread.sleep(500); // a second tap within 500 ms counts as the same tap
        main.findViewById(R.id.tv_share).performClick();
        AppProcess.await(() -> shown(main, ShareToFriendsDialog.class) != null, 5);
        shown(main, ShareToFriendsDialog.class).getView().findViewById(R.id.tv_Qzone).performClick();
        ShadowActivity.IntentForResult qzone = shadowOf(main).getNextStartedActivityForResult();
        // The Qzone share is recognised by this request code, and a RESULT_CANCELED with null data
        // must still produce the cancel toast.
        assertEquals(10104, qzone.requestCode);
        shadowOf(main).receiveResult(qzone.intent, Activity.RESULT_CANCELED, null);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInviteCardWithoutShareParamsTellsSoOnQq() throws Exception {
        server = AppProcess.server(null);
        RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationViewEx) main.findViewById(R.id.main_navigation)).setSelectedItemId(R.id.action_me);

        MePresenter.getInstance().share(null); // the server sent no share params
        // Idling lets the dialog that share(null) opened get attached before it is looked up,
        // which skips the tap on tv_share.
        shadowOf(Looper.getMainLooper()).idle();
        shown(main, ShareToFriendsDialog.class).getView().findViewById(R.id.tv_QQ).performClick();
        // With null params the QQ button shows the incomplete-params toast instead of starting QQ.
        assertEquals("分享参数不全", ShadowToast.getTextOfLatestToast());
    }
}
