/*
 * Covers setting, using and resetting the login password, reaching each state through the real
 * flows. A new user logs in by SMS, lands on the initial-password screen and sets a password. The
 * password-login and forgotten-password screens then run against the same server. The tests read
 * the password status from the UserManager session to see what the server reported. The last test
 * swaps RxJava's computation scheduler for a TestScheduler so the 60 s code countdown runs at
 * once, and it resets the hooks in a finally block.
 */
package com.rendano.mxx.account.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.rendano.mcc.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import www.fen360.com.data.cache.manager.UserManager;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AccountTestSupport {

    /** Logs a new user in by SMS and returns the initial-password screen that follows. */
    private SetLoginPasswordAct newUserSetPasswordScreen() {
        // started takes the intent the code screen issued for the initial-password screen and
        // checks its class, and launch opens the screen with that intent.
        return launch(SetLoginPasswordAct.class, started(loginBySms(PHONE), SetLoginPasswordAct.class));
    }

    /** Fills both fields and submits, as the confirm button does (a click within 500 ms of the last is dropped). */
    private void setPassword(SetLoginPasswordAct screen, String password, String confirm) {
        screen.et_password.setText(password);
        screen.et_confirm_password.setText(confirm);
        screen.submitPassword();
    }

    /** Opened as ModifyLoginPwdPresenter opens it after a password change. */
    private LoginByPwdActivity passwordLoginScreen() {
        // A bare Activity acts as the caller so that LoginByPwdActivity.start fires its intent
        // from it; the screen then opens with whatever that intent carries.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LoginByPwdActivity.start(from);
        return launch(LoginByPwdActivity.class, started(from, LoginByPwdActivity.class));
    }

    @Test
    public void newUserSetsInitialPasswordAfterMismatchAndWeakTries() {
        SetLoginPasswordAct screen = newUserSetPasswordScreen();
        // The status is 0 before any password is set, and a successful set must raise it to 1.
        assertEquals(0, UserManager.getInstance().getSessionInfo().loginPwdStatus);
        screen.et_password.setText("abc123");
        screen.et_confirm_password.setText("abc124");
        // A mismatched pair still enables the button, so the mismatch is caught on click rather
        // than while typing.
        assertTrue(screen.btn_confirm.isEnabled());
        screen.btn_confirm.performClick();
        assertEquals("两次密码不一致", toast());
        // A matching pair made of letters only is expected to fail the strength rule with the tip
        // and leave the screen open.
        setPassword(screen, "abcdefg", "abcdefg");
        assertEquals(screen.getString(R.string.tip_password), toast());
        assertFalse(screen.isFinishing());
        setPassword(screen, "abc123", "abc123");
        waitFor(screen::isFinishing);
        assertEquals("设置成功", toast());
        assertEquals(1, UserManager.getInstance().getSessionInfo().loginPwdStatus);
    }

    @Test
    public void initialPasswordAlreadySetAnswers10401AndTheScreenCloses() {
        SetLoginPasswordAct first = newUserSetPasswordScreen();
        // A second initial-password screen is opened while no password exists yet, so that it can
        // submit after the first one has set one.
        SetLoginPasswordAct second = launch(SetLoginPasswordAct.class, new Intent(first, SetLoginPasswordAct.class));
        setPassword(first, "abc123", "abc123");
        waitFor(first::isFinishing);
        // Rewinding the local status lets the second screen submit, so the server itself refuses;
        // the test then expects the screen to close and the status to read 1 again.
        UserManager.getInstance().getSessionInfo().loginPwdStatus = 0;
        setPassword(second, "xyz789", "xyz789");
        waitFor(second::isFinishing);
        assertEquals("登录密码已设置", toast());
        assertEquals(1, UserManager.getInstance().getSessionInfo().loginPwdStatus);
    }

    @Test
    public void passwordLoginPrefillsLastNumberAndRefusesAWrongPassword() {
        setPassword(newUserSetPasswordScreen(), "abc123", "abc123");
        // setPassword does not wait, so the status change to 1 is awaited before the session is
        // cleared, or the server might not hold the password yet.
        waitFor(() -> UserManager.getInstance().getSessionInfo().loginPwdStatus == 1);
        // The next assertion expects the last number to survive clearUserInfo, since the login
        // screen prefills it.
        UserManager.getInstance().clearUserInfo();

        LoginByPwdActivity screen = passwordLoginScreen();
        assertEquals(PHONE, screen.et_mobile.getText().toString());
        screen.et_password.setText("abc999");
        screen.btn_login.performClick();
        waitForToast("手机号或密码错误");
        assertFalse(UserManager.getInstance().isLogin());
        screen.et_password.setText("abc123");
        screen.login();
        waitFor(screen::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals(PHONE, UserManager.getInstance().getSessionInfo().userPhone);
    }

    @Test
    public void passwordLoginChecksNumberAndLengthBeforeAsking() {
        LoginByPwdActivity screen = passwordLoginScreen();
        // Each check must fire without a request and in this order: an empty number, then ten
        // digits, then a four-character password.
        screen.et_mobile.setText("");
        screen.et_password.setText("abc123");
        screen.login();
        assertEquals(screen.getString(R.string.tip_enter_mobile_pls), toast());
        screen.et_mobile.setText("1380013800");
        screen.login();
        assertEquals(screen.getString(R.string.tip_enter_mobile), toast());
        screen.et_mobile.setText(PHONE);
        screen.et_password.setText("ab12");
        screen.login();
        assertEquals(screen.getString(R.string.enter_password), toast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        setPassword(newUserSetPasswordScreen(), "abc123", "abc123");
        waitFor(() -> UserManager.getInstance().getSessionInfo().loginPwdStatus == 1);
        LoginByPwdActivity login = passwordLoginScreen();
        // The login screen stays open underneath, so the test can later try the new password on
        // it.
        login.tv_forget_password.performClick();
        ForgetPwdActivity screen = launch(ForgetPwdActivity.class, started(login, ForgetPwdActivity.class));

        screen.et_mobile.setText(PHONE);
        assertTrue(screen.btn_valid_code.isEnabled());
        screen.btn_valid_code.performClick();
        waitForToast("验证码已发送！");
        // The button text ends in "s" only once the countdown is running, so the disabled check
        // below happens mid-count.
        waitFor(() -> screen.btn_valid_code.getText().toString().endsWith("s"));
        assertFalse(screen.btn_valid_code.isEnabled());
        // Codes are looked up per number and kind; the reset screen's code is read with kind "1",
        // while the login flows use "4".
        String code = server.lastCode(PHONE, "1");
        // Five digits are refused locally with the code tip, before any request is made.
        screen.et_valid_code.setText("12345");
        screen.et_password.setText("new456");
        screen.resetPassword();
        assertEquals(screen.getString(R.string.tip_enter_valid_code), toast());
        // Uses the same trick as the login tests: 111111 if the real code is 000000, otherwise
        // 000000.
        screen.et_valid_code.setText(code.equals("000000") ? "111111" : "000000");
        screen.resetPassword();
        waitForToast("验证码错误或已失效");
        screen.et_valid_code.setText(code);
        screen.resetPassword();
        waitFor(screen::isFinishing);
        assertEquals("重置密码成功", toast());

        // Logging in again on the still-open screen with the new password shows that the reset
        // reached the server.
        login.et_password.setText("new456");
        login.login();
        waitFor(login::isFinishing);
        assertEquals("登录成功", toast());
    }

    @Test
    public void afterTheCodeCountdownTheCodeButtonFollowsTheNumberAgain() {
        loginBySms(PHONE);
        TestScheduler time = new TestScheduler();
        // Every computation scheduler RxJava hands out becomes this TestScheduler, so only
        // advanceTimeBy moves the countdown. It has to be installed before the screen starts its
        // timer.
        RxJavaHooks.setOnComputationScheduler(scheduler -> time);
        try {
            ForgetPwdActivity screen = launch(ForgetPwdActivity.class, new Intent());
            screen.et_mobile.setText(PHONE);
            screen.btn_valid_code.performClick();
            waitForToast("验证码已发送！");
            // Sixty steps of one second each. Idling the main looper after every step lets the
            // tick posted there update the button, which should end on the retry label.
            for (int second = 0; second < 60; second++) {
                time.advanceTimeBy(1, TimeUnit.SECONDS);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("重新获取", screen.btn_valid_code.getText().toString());
            // After the countdown the button again follows the number: ten digits disable it and
            // eleven enable it.
            screen.et_mobile.setText("1380013800");
            assertFalse(screen.btn_valid_code.isEnabled());
            screen.et_mobile.setText(PHONE);
            assertTrue(screen.btn_valid_code.isEnabled());
        } finally {
            // Restores the default schedulers even when an assertion fails, so later tests run on
            // real time.
            RxJavaHooks.reset();
        }
    }
}
