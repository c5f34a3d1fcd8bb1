package com.rendano.mxx.account.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.rendano.mxx.AppProcess;
import com.rendano.mxx.TextToastShadow;
import com.rendano.mxx.dialog.BaseNiceDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;
import www.fen360.com.data.cache.manager.UserManager;

/** Starts the app as a new process, the server replacement, points HttpClient at it, and drives the account screens. */
@LazyApplication(LazyLoad.ON)
@Config(shadows = TextToastShadow.class)
public abstract class AccountTestSupport {

    static final String PHONE = "13800138000";
    AppServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        AppProcess.fresh();
        server = AppProcess.server(null);
        RuntimeEnvironment.getApplication(); // its start readies the user store
        UserManager.getInstance().clearUserInfo();
    }

    @After
    public void stopServer() {
        // screens end as the app's own would, so their countdowns stop ticking into the next test
        for (ActivityController<?> screen : screens) screen.destroy();
        server.stop();
    }

    /** Runs main-thread posts until the condition holds (requests run on io threads). */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The intent the activity started next, checked to be for the given screen. */
    static Intent started(Activity from, Class<? extends Activity> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks a view of the dialog fragment shown last. */
    static void clickInDialog(FragmentActivity activity, int viewId) {
        shadowOf(Looper.getMainLooper()).idle();
        BaseNiceDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseNiceDialog) dialog = (BaseNiceDialog) f;
        }
        assertNotNull("no dialog shown", dialog);
        View view = dialog.getDialog().findViewById(viewId);
        assertNotNull("no view in dialog", view);
        view.performClick();
    }

    /** Asks for an SMS code and logs in with it, as a new user would; returns the code screen. */
    LoginVerifyActivity loginBySms(String phone) {
        LoginBySmsActivity sms = launch(LoginBySmsActivity.class, new Intent());
        sms.et_mobile.setText(phone);
        sms.btn_login.performClick();
        waitFor(() -> shadowOf(sms).peekNextStartedActivityForResult() != null);
        LoginVerifyActivity verify = launch(LoginVerifyActivity.class, shadowOf(sms).getNextStartedActivityForResult().intent);
        verify.et_valid_code.setText(server.lastCode(phone, "4"));
        waitFor(verify::isFinishing);
        return verify;
    }
}
