/*
 * Drives SMS login end to end against the server started in AccountTestSupport. The number screen
 * asks for a code and opens the code screen for a result. The code is read back from the server
 * and typed in. The test then checks the stored session, the result handed back and the screen
 * that opens next. Other cases cover number checks before any request, a refused code followed by
 * a voice code, and a stored session the server turns away. Requests finish on io threads, so
 * every wait idles the main looper through waitFor.
 */
package com.rendano.mxx.account.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rendano.mcc.R;
import com.rendano.mxx.web.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.SessionInfo;

@RunWith(RobolectricTestRunner.class)
public class LoginBySmsTest extends AccountTestSupport {

    /**
     * Stands in for a page waiting on login: while registered on the default EventBus it records
     * the code of every MessageEvent, keeping order and duplicates.
     */
    public static class LoginListener {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(MessageEvent event) {
            codes.add(event.getCode());
        }
    }

    @Test
    public void smsCodeLogsInStoresSessionAndTellsWaitingPages() {
        LoginListener page = new LoginListener();
        // Registered before any screen starts so that an event posted during login is not missed;
        // it is unregistered once the code screen finishes.
        EventBus.getDefault().register(page);
        LoginBySmsActivity sms = launch(LoginBySmsActivity.class, new Intent());
        sms.et_mobile.setText(PHONE);
        assertTrue(sms.btn_login.isEnabled());
        sms.btn_login.performClick();
        // Peek leaves the intent in place so the next line can take it together with its request
        // code.
        waitFor(() -> shadowOf(sms).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult forResult = shadowOf(sms).getNextStartedActivityForResult();
        assertEquals(30012, forResult.requestCode);
        assertEquals(PHONE, forResult.intent.getStringExtra("key_mobile"));

        LoginVerifyActivity verify = launch(LoginVerifyActivity.class, forResult.intent);
        assertTrue(verify.tv_verify_mobile.getText().toString().contains(PHONE));
        assertFalse(verify.tv_sms_valid_code.isEnabled());
        // No button is clicked, so the wait below only ends if entering the code is enough for the
        // screen to submit it.
        verify.et_valid_code.setText(server.lastCode(PHONE, "4"));
        waitFor(verify::isFinishing);
        EventBus.getDefault().unregister(page);

        assertEquals("登录成功", toast());
        SessionInfo session = UserManager.getInstance().getSessionInfo();
        assertEquals(PHONE, session.userPhone);
        assertNotNull(session.token);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // The assertion only asks that code 2 arrived; any other codes posted meanwhile are
        // ignored.
        assertTrue(page.codes.contains(2));
        // a new user has no password yet: the initial-password screen follows
        started(verify, SetLoginPasswordAct.class);
        // Handing RESULT_OK back to the number screen, as the code screen's finish would, is what
        // the test expects to close it.
        shadowOf(sms).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        assertTrue(sms.isFinishing());
    }

    @Test
    public void malformedOrShortPhoneAsksForNoCode() {
        LoginBySmsActivity sms = launch(LoginBySmsActivity.class, new Intent());
        // Ten digits, one short, is expected to keep the button disabled before any click.
        sms.et_mobile.setText("1380013800");
        assertFalse(sms.btn_login.isEnabled());
        // Eleven digits starting with 2 pass the length rule, so the click goes through and the
        // test expects the check on click to show the mobile tip instead.
        sms.et_mobile.setText("23800138000");
        sms.btn_login.performClick();
        assertEquals(sms.getString(R.string.tip_enter_mobile), toast());
        // A null lastCode shows that the server never got a code request for this number.
        assertNull(server.lastCode("23800138000", "4"));
        assertNull(shadowOf(sms).getNextStartedActivityForResult());
    }

    @Test
    public void wrongCodeIsRefusedThenAVoiceCodeLogsIn() {
        LoginBySmsActivity sms = launch(LoginBySmsActivity.class, new Intent());
        sms.et_mobile.setText(PHONE);
        sms.btn_login.performClick();
        waitFor(() -> shadowOf(sms).peekNextStartedActivityForResult() != null);
        LoginVerifyActivity verify = launch(LoginVerifyActivity.class, shadowOf(sms).getNextStartedActivityForResult().intent);
        String smsCode = server.lastCode(PHONE, "4");

        // Picks a code sure to differ from the real one: if the real code is 000000 it types
        // 111111, and otherwise it types 000000.
        verify.et_valid_code.setText(smsCode.equals("000000") ? "111111" : "000000");
        waitForToast("验证码错误或已失效");
        // The refused code is expected to clear the field, so the voice code typed later starts
        // from empty.
        assertEquals("", verify.et_valid_code.getText().toString());
        assertFalse(UserManager.getInstance().isLogin());

        verify.tv_voice_valid_code.performClick();
        clickInDialog(verify, R.id.confirm);
        waitForToast("语音验证码拨号发送中");
        assertFalse(verify.tv_voice_valid_code.isEnabled());
        String voiceCode = server.lastCode(PHONE, "4");
        // The voice request must issue a fresh code, which also shows that lastCode returns the
        // latest code for the number and kind.
        assertNotEquals(smsCode, voiceCode);
        verify.et_valid_code.setText(voiceCode);
        waitFor(verify::isFinishing);
        assertTrue(UserManager.getInstance().isLogin());
    }

    @Test
    public void expiredSessionIsClearedAndSmsLoginOpens() {
        // A session whose token the test expects the server to reject when the card screen makes
        // its first request.
        SessionInfo stale = new SessionInfo();
        stale.token = "expired";
        stale.uid = "100001";
        stale.userPhone = PHONE;
        UserManager.getInstance().setSession(stale);
        UserInfoAct card = launch(UserInfoAct.class, new Intent());
        // The redirect happens only after the card's request returns, so the test waits for a
        // started activity before checking the toast and the cleared login.
        waitFor(() -> shadowOf(card).peekNextStartedActivity() != null);
        assertEquals("您的登录信息已过期，请重新登录", toast());
        assertFalse(UserManager.getInstance().isLogin());
        started(card, LoginBySmsActivity.class);
    }
}
