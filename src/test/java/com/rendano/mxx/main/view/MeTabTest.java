/*
 * Tests the Me tab of MainActivity: role switching, the invite share dialog, and where each row
 * leads with and without a login. setUp resets the process, starts the stub server, creates the
 * application and runs Steps.h5Bundle, in that order. meTab and click idle the main looper after
 * each click, so fragment transactions and posted work finish before the test reads views. Tests
 * that need a user call Steps.login on the shared server before opening MainActivity.
 */
package com.rendano.mxx.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.AppProcess;
import com.rendano.mxx.CacheDataManager;
import com.rendano.mxx.account.view.LoginBySmsActivity;
import com.rendano.mxx.dialog.NiceDialog;
import com.rendano.mxx.main.MainActivity;
import com.rendano.mxx.more.view.FeedbackActivity;
import com.rendano.mxx.more.view.HelpActivity;
import com.rendano.mxx.more.view.MessageActivity;
import com.rendano.mxx.more.view.MoreActivity;
import com.rendano.mxx.setting.Steps;
import com.rendano.mxx.setting.view.AccountInfoActivity;
import com.rendano.mxx.setting.view.SecuritySettingActivity;
import com.rendano.mxx.test.SelectServerAct;
import com.rendano.mxx.widget.dialog.view.ShareToFriendsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubserver.AppServer;
import www.fen360.com.data.model.local.account.SessionInfo;
import www.fen360.com.data.model.local.other.ShareData;
import www.fen360.com.data.params.ECharacter;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MeTabTest {
    /**
     * Created in setUp and passed to Steps.login. tearDown stops it.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        AppProcess.fresh();
        server = AppProcess.server(null);
        RuntimeEnvironment.getApplication();
        Steps.h5Bundle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The Me tab of the main screen, chosen in the bottom navigation. */
    private static MeFragment meTab(MainActivity main) {
        main.findViewById(R.id.action_me).performClick();
        // The tab click commits its fragment work on the main looper. Without idling, getFragments
        // could still lack the MeFragment.
        shadowOf(Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) return (MeFragment) f;
        }
        // Fails the test if no attached fragment is a MeFragment after the tab is selected.
        throw new AssertionError("no Me tab");
    }

    private static void click(MeFragment me, int id) throws InterruptedException {
        me.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchingRoleShowsAndStoresTheChosenCharacterAndGoesHome() throws Exception {
        MainActivity main = Steps.open(MainActivity.class);
        MeFragment me = meTab(main);
        TextView character = me.getView().findViewById(R.id.tv_character);
        // No role is set in this test, so the label shows the default character.
        assertEquals("金融从业者", character.getText().toString());

        click(me, R.id.pv_switch_character);
        NiceDialog dialog = Steps.shown(main, NiceDialog.class);
        dialog.getView().findViewById(R.id.ct_agent).performClick();
        dialog.getView().findViewById(R.id.confirm).performClick();
        // Idles the looper so the confirmed choice updates the label, the stored type and the
        // pager before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("地产中介", character.getText().toString());
        assertEquals(ECharacter.地产中介.code, CacheDataManager.getCharacterType(main));
        // Item 0 of the main pager is the home page, where a role switch returns.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager_main)).getCurrentItem());
    }

    @Test
    public void shareOpensTheInviteDialogWithTheUsersLink() throws Exception {
        SessionInfo session = Steps.login(server, "13900000001");
        MainActivity main = Steps.open(MainActivity.class);
        click(meTab(main), R.id.tv_share);
        // The dialog is added only after the share data arrives, so the test polls the fragment
        // manager before Steps.shown reads it.
        AppProcess.await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShareToFriendsDialog), 10);
        ShareToFriendsDialog dialog = Steps.shown(main, ShareToFriendsDialog.class);
        ShareData share = dialog.getArguments().getParcelable("shareData");
        assertEquals("邀请好友", share.shareTitle);
        // The URL is passed as the message so a failure shows it. It must end with the inviter
        // query holding the uid from this login.
        assertTrue(share.shareUrl, share.shareUrl.endsWith("share.html?inviter=" + session.uid));
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.tv_wechat).getVisibility());
    }

    @Test
    public void rowsOpenTheirScreensAndTheAccountRowsAskForALogin() throws Exception {
        MainActivity main = Steps.open(MainActivity.class);
        MeFragment me = meTab(main);
        // Each pair is a clicked view id and the activity it must start. With nobody logged in,
        // the avatar and mobile rows both lead to SMS login.
        Object[][] rows = {
                {R.id.pv_feedback, FeedbackActivity.class}, {R.id.tv_help, HelpActivity.class},
                {R.id.pv_more, MoreActivity.class}, {R.id.img_switch_server, SelectServerAct.class},
                {R.id.img_avatar, LoginBySmsActivity.class}, {R.id.tv_mobile, LoginBySmsActivity.class}};
        for (Object[] row : rows) {
            click(me, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), Steps.nextStarted().getComponent().getClassName());
        }
        Steps.login(server, "13900000002");
        Thread.sleep(500); // a row takes one click per 500 ms
        // After login, the avatar and mobile rows open account screens instead, and the message
        // row opens the message centre.
        Object[][] signedIn = {
                {R.id.img_avatar, AccountInfoActivity.class}, {R.id.tv_mobile, SecuritySettingActivity.class},
                {R.id.rl_message, MessageActivity.class}};
        for (Object[] row : signedIn) {
            click(me, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), Steps.nextStarted().getComponent().getClassName());
        }
    }
}
