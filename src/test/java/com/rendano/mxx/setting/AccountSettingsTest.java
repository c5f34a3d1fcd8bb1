/*
 * Tests the account screens: avatar and nickname on AccountInfoActivity, the nickname on the
 * security screen, logout, changing the phone number with an SMS code, and changing the login
 * password. setUp logs in 13700000001 and keeps its session for the uid check after a phone
 * change. filledCard and passwordSet set up server state through direct HTTP calls run by
 * Steps.call. The screens are then driven with type and click. click idles the main looper, so
 * posted work and dialogs appear before the next step.
 */
package com.rendano.mxx.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.AppProcess;
import com.rendano.mxx.account.view.LoginByPwdActivity;
import com.rendano.mxx.account.view.LoginBySmsActivity;
import com.rendano.mxx.dialog.NiceDialog;
import com.rendano.mxx.more.view.MoreActivity;
import com.rendano.mxx.setting.view.AccountInfoActivity;
import com.rendano.mxx.setting.view.ModifyLoginPwdAct;
import com.rendano.mxx.setting.view.ModifyMobileAct;
import com.rendano.mxx.setting.view.SecuritySettingActivity;
import com.rendano.mxx.setting.view.VerifyMobileAct;
import com.norvario.common.utils.EncryptUtils;
import com.norvario.network.HttpClient;
import com.norvario.network.RequestData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;

import rx.observers.TestSubscriber;
import stubserver.AppServer;
import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.SessionInfo;
import www.fen360.com.data.model.local.account.UserInfo;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AccountSettingsTest {
    private AppServer server;
    /**
     * Set in setUp. Its uid must survive the phone number change.
     */
    private SessionInfo session;

    @Before
    public void setUp() throws Exception {
        AppProcess.fresh();
        server = AppProcess.server(null);
        RuntimeEnvironment.getApplication();
        session = Steps.login(server, "13700000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setText fires the field's TextWatchers, which is how editing a nickname shows the confirm
     * action.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The card the user filled in on "my card", as the Me tab keeps it. */
    private void filledCard() throws Exception {
        // The card holds only a user name. UserManager is then given the card read back by
        // Steps.card, so the screens start from the saved data.
        Map<String, Object> card = new ArrayMap<>();
        card.put("userName", "张三");
        Steps.call(HttpClient.post("MXX_api/app/v1/information/addPersonalData").addParam("data", RequestData.create(card)).execute(),
                new TestSubscriber<Object>() {});
        UserManager.getInstance().setUserInfo(Steps.card());
    }

    @Test
    public void anAvatarFromTheGalleryAndANicknameAreSavedToTheCard() throws Exception {
        filledCard();
        AccountInfoActivity account = Steps.open(AccountInfoActivity.class);
        type(account, R.id.et_nick_name, "小张");
        click(account, R.id.rl_avatar);
        NiceDialog sheet = Steps.shown(account, NiceDialog.class);
        sheet.getView().findViewById(R.id.btn_choose_photo).performClick();
        // Choosing a photo must start a GET_CONTENT picker for a result.
        ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // An 8x8 PNG is written to the cache dir so the picked path points at a file that decodes.
        File photo = new File(account.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.parse("content://gallery.example/photos/42");
        // The cursor has one "_data" column holding the file path and is registered for the picked
        // URI, so querying that URI resolves to the PNG.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(java.util.Collections.singletonList("_data"));
        cursor.setResults(new Object[][]{{photo.getPath()}});
        shadowOf(account.getContentResolver()).setCursor(picked, cursor);
        shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        View avatar = account.findViewById(R.id.img_avatar);
        // The avatar's tag_avatar_img tag is set once the picked image is handled. card.headshot
        // must later equal it.
        AppProcess.await(() -> avatar.getTag(R.id.tag_avatar_img) != null, 10);

        click(account, R.id.btn_finish);
        Steps.toasted("保存成功");
        assertTrue(account.isFinishing());
        UserInfo card = Steps.card();
        assertEquals("小张", card.nickname);
        assertEquals(avatar.getTag(R.id.tag_avatar_img), card.headshot);
        assertEquals("小张", UserManager.getInstance().getUserInfo().nickname);
    }

    @Test
    public void aNewNicknameOnTheSecurityScreenIsConfirmedWithItsRightAction() throws Exception {
        filledCard();
        SecuritySettingActivity security = Steps.open(SecuritySettingActivity.class);
        View confirm = security.findViewById(R.id.right_action);
        // The confirm action is hidden, and the exit button enabled, only while no nickname edit
        // is pending.
        assertEquals(View.GONE, confirm.getVisibility());
        type(security, R.id.et_nick_name, "老张");
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertFalse(security.findViewById(R.id.btn_exit).isEnabled());

        click(security, R.id.right_action);
        Steps.toasted("保存成功");
        // After saving, the confirm action hides again and exit is enabled once more.
        assertEquals(View.GONE, confirm.getVisibility());
        assertTrue(security.findViewById(R.id.btn_exit).isEnabled());
        assertEquals("老张", Steps.card().nickname);
    }

    @Test
    public void loggingOutClearsTheSessionAndClosesTheScreensThatListen() throws Exception {
        // All four screens are open when the security screen's exit is clicked, and each must
        // finish.
        MoreActivity more = Steps.open(MoreActivity.class);
        AccountInfoActivity account = Steps.open(AccountInfoActivity.class);
        ModifyMobileAct modify = Steps.open(ModifyMobileAct.class);
        SecuritySettingActivity security = Steps.open(SecuritySettingActivity.class);

        click(security, R.id.btn_exit);
        assertFalse(UserManager.getInstance().isLogin());
        for (Activity screen : new Activity[]{more, account, modify, security}) {
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void thePhoneNumberIsChangedAfterAnSmsCheckOnTheNewNumber() throws Exception {
        SecuritySettingActivity security = Steps.open(SecuritySettingActivity.class);
        click(security, R.id.pv_modify_mobile);
        ModifyMobileAct modify = AppProcess.next(ModifyMobileAct.class);
        // The current number 13700000001 is shown as its first 3 and last 4 digits around four
        // asterisks: 137****0001.
        assertEquals("137****0001", ((TextView) modify.findViewById(R.id.et_original_mobile)).getText().toString());
        type(modify, R.id.et_new_mobile, "13700000002");
        click(modify, R.id.btn_next);
        ShadowActivity.IntentForResult verifyIntent = shadowOf(modify).peekNextStartedActivityForResult();
        // The verify screen is started for a result with request code 10001.
        assertEquals(10001, verifyIntent.requestCode);
        VerifyMobileAct verify = AppProcess.next(VerifyMobileAct.class);

        click(verify, R.id.btn_valid_code);
        Steps.toasted("验证码已发送！");
        // The send button stays disabled after a code is sent.
        assertFalse(verify.findViewById(R.id.btn_valid_code).isEnabled());
        // The code is read back from the stub server for the new number, with "2" passed as given.
        type(verify, R.id.et_valid_code, server.lastCode("13700000002", "2"));
        click(verify, R.id.btn_confirm);
        Steps.toasted("手机号码已修改，请输入新号码进行登录");

        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(verify.isFinishing());
        assertTrue(modify.isFinishing());
        assertTrue(security.isFinishing());
        // A successful change logs the user out, closes the whole chain and opens SMS login.
        assertEquals(LoginBySmsActivity.class.getName(), Steps.nextStarted().getComponent().getClassName());
        // Logging in with the new number returns the same uid, so the account was moved rather
        // than recreated.
        assertEquals(session.uid, Steps.login(server, "13700000002").uid);
    }

    @Test
    public void aWrongNewNumberOrCodeIsToldAndTheNumberStays() throws Exception {
        ModifyMobileAct modify = Steps.open(ModifyMobileAct.class);
        // The first try repeats the current number and the second has only 7 digits. Each must be
        // refused with its toast.
        String[][] tries = {{"13700000001", "新手机号码与旧手机号码相同，请重新填写"}, {"1370000", "手机号码输入有误，请重新输入"}};
        for (String[] attempt : tries) {
            type(modify, R.id.et_new_mobile, attempt[0]);
            click(modify, R.id.btn_next);
            Steps.toasted(attempt[1]);
            // A refused number starts no verify screen.
            assertTrue(shadowOf(modify).peekNextStartedActivityForResult() == null);
            Thread.sleep(500); // the button takes one click per 500 ms
        }
        type(modify, R.id.et_new_mobile, "13700000003");
        click(modify, R.id.btn_next);
        VerifyMobileAct verify = AppProcess.next(VerifyMobileAct.class);
        click(verify, R.id.btn_valid_code);
        Steps.toasted("验证码已发送！");
        String sent = server.lastCode("13700000003", "2");
        // Picks a code certain to differ from the one sent: "000001" if "000000" was sent,
        // otherwise "000000".
        type(verify, R.id.et_valid_code, sent.equals("000000") ? "000001" : "000000");
        click(verify, R.id.btn_confirm);
        Steps.toasted("验证码错误或已失效");
        assertTrue(UserManager.getInstance().isLogin());
        assertFalse(verify.isFinishing());
        // A wrong code leaves the user logged in, the verify screen open and the card's number
        // unchanged.
        assertEquals("13700000001", Steps.card().phoneNo);
    }

    /** The user's login password, set as SetLoginPasswordAct sets it. */
    private static void passwordSet(String password) throws Exception {
        Map<String, Object> params = new ArrayMap<>();
        // The password is sent as its 16-character MD5, the same form used for the login below.
        params.put("newPwd", EncryptUtils.md5To16Chars(password));
        Steps.call(HttpClient.post("MXX_api/app/v1/user/initLoginPwd").addParam("data", RequestData.create(params)).execute(),
                new TestSubscriber<Object>() {});
    }

    private static ModifyLoginPwdAct passwordScreen() throws Exception {
        SecuritySettingActivity security = Steps.open(SecuritySettingActivity.class);
        // The pv_account row on the security screen opens the password change screen.
        click(security, R.id.pv_account);
        return AppProcess.next(ModifyLoginPwdAct.class);
    }

    @Test
    public void theLoginPasswordIsChangedFromTheSecurityScreen() throws Exception {
        passwordSet("abc123");
        ModifyLoginPwdAct change = passwordScreen();
        type(change, R.id.et_original_password, "abc123");
        type(change, R.id.et_new_password, "xyz789");
        type(change, R.id.et_confirm_password, "xyz789");
        click(change, R.id.btn_confirm);
        Steps.toasted("登录密码修改成功，请输入新密码进行登录");
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(change.isFinishing());
        assertEquals(LoginByPwdActivity.class.getName(), Steps.nextStarted().getComponent().getClassName());

        // Logs in through the API with loginType 0 and the new password's hash. A non-null token
        // shows the server accepted it.
        Map<String, Object> login = new ArrayMap<>();
        login.put("loginType", 0);
        login.put("userPhone", "13700000001");
        login.put("userPwd", EncryptUtils.md5To16Chars("xyz789"));
        SessionInfo again = Steps.call(HttpClient.post("MXX_api/app/v1/login/userLogin").param("data", RequestData.build(login)).request(),
                new TestSubscriber<SessionInfo>() {});
        assertNotNull(again.token);
    }

    @Test
    public void aMismatchedOrWrongPasswordIsToldAndTheUserStaysIn() throws Exception {
        passwordSet("abc123");
        ModifyLoginPwdAct change = passwordScreen();
        // Each row holds original, new and confirm passwords and the expected toast. The first
        // fails on the mismatched confirmation, the second on a wrong original.
        String[][] tries = {{"abc123", "xyz789", "xyz788", "新密码与确认密码不一致"}, {"abc124", "xyz789", "xyz789", "原密码错误"}};
        for (String[] attempt : tries) {
            type(change, R.id.et_original_password, attempt[0]);
            type(change, R.id.et_new_password, attempt[1]);
            type(change, R.id.et_confirm_password, attempt[2]);
            click(change, R.id.btn_confirm);
            Steps.toasted(attempt[3]);
            Thread.sleep(500); // the button takes one click per 500 ms
        }
        // Neither failed try logs the user out or closes the screen.
        assertTrue(UserManager.getInstance().isLogin());
        assertFalse(change.isFinishing());
    }
}
