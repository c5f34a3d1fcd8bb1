package com.rendano.mxx.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;

import com.rendano.mxx.AppProcess;
import com.rendano.mxx.utils.HtmlUtils;
import com.norvario.network.HttpClient;
import com.norvario.network.RequestData;
import com.norvario.network.request.BaseRequest;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.observers.TestSubscriber;
import stubserver.AppServer;
import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.SessionInfo;
import www.fen360.com.data.model.local.account.UserInfo;

/** Steps the settings tests share: a signed-in user, screens opened as their callers open them, what they show. */
public final class Steps {

    /** Logs phone in by SMS code through the app's HttpClient, as the login screens do, and keeps the session. */
    public static SessionInfo login(AppServer server, String phone) throws Exception {
        call(HttpClient.get("MXX_api/app/v1/system/getValidateCode").param("phoneNo", phone).param("codeType", 4).request(),
                new TestSubscriber<Object>() {});
        Map<String, Object> map = new ArrayMap<>();
        map.put("loginType", 1);
        map.put("validateCode", server.lastCode(phone, "4"));
        map.put("userPhone", phone);
        SessionInfo session = call(HttpClient.post("MXX_api/app/v1/login/userLogin").param("data", RequestData.build(map)).request(),
                new TestSubscriber<SessionInfo>() {});
        UserManager.getInstance().setSession(session);
        return session;
    }

    /** The signed-in user's card as the server holds it. */
    public static UserInfo card() throws Exception {
        return call(HttpClient.request("MXX_api/app/v1/information/getPersonalData").build(), new TestSubscriber<UserInfo>() {});
    }

    /** Sends request and waits for its one answer on the main looper. */
    public static <T> T call(BaseRequest request, TestSubscriber<T> subscriber) throws Exception {
        request.subscribe(subscriber);
        AppProcess.await(() -> subscriber.getCompletions() + subscriber.getOnErrorEvents().size() > 0, 10);
        subscriber.assertNoErrors();
        assertEquals(1, subscriber.getOnNextEvents().size());
        return subscriber.getOnNextEvents().get(0);
    }

    /** The H5 bundle in place, as the splash screen leaves it, so the main screen shows its web tabs. */
    public static void h5Bundle() throws Exception {
        File dir = new File(HtmlUtils.baseDir);
        dir.mkdirs();
        Files.write(new File(dir, "index.html").toPath(), "<html><body>mxx</body></html>".getBytes("UTF-8"));
    }

    public static <T extends Activity> T open(Class<T> type) throws Exception {
        return type.cast(AppProcess.start(new Intent(RuntimeEnvironment.getApplication(), type)));
    }

    /** The dialog fragment of type that activity shows, once the main looper has shown it. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Waits until the latest toast reads text. */
    public static void toasted(String text) throws InterruptedException {
        AppProcess.await(() -> ShadowToast.getLatestToast() != null && text.equals(ShadowToast.getTextOfLatestToast().toString()), 10);
    }

    public static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }
}
