package com.rendano.mxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvario.network.HttpClient;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AppServer;
import www.fen360.com.data.cache.manager.UserManager;

/**
 * The app's process under Robolectric: the server replacement it talks to, its launch as the
 * launcher does, and waiting for what its threads post to the main looper.
 */
public class AppProcess {

    /**
     * Robolectric runs every test's application in one JVM; Tinker, the user store, the event
     * bus and the file provider's roots are per process, so a test that starts the App (lazily)
     * clears them first, as a new process would have them.
     */
    public static void fresh() {
        // as on Android, an exception nobody catches ends the run (Tinker's handler hands it on)
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        });
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
        ReflectionHelpers.setStaticField(UpgradePatchRetry.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Starts the server replacement on a free loopback port with its data changed by edit, and points the app at it. */
    public static AppServer server(Consumer<JsonObject> edit) throws Exception {
        Path data = Paths.get("stubs/server/data.json");
        if (edit != null) {
            JsonObject json = new JsonParser().parse(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getAsJsonObject();
            edit.accept(json);
            data = File.createTempFile("data", ".json").toPath();
            Files.write(data, json.toString().getBytes(StandardCharsets.UTF_8));
        }
        AppServer server = AppServer.start(0, data);
        HttpClient.getInstance().setBaseUrl(server.baseUrl());
        return server;
    }

    /** The manifest's LAUNCHER activity, started with every permission the app asks for granted. */
    public static Activity launch() throws Exception {
        return start(launchIntent());
    }

    public static Intent launchIntent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        return pm.getLaunchIntentForPackage(app.getPackageName());
    }

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity the app asked for last, which must be of the given type. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(start(intent));
    }

    /** Runs the main looper until done holds, for at most seconds. */
    public static void await(BooleanSupplier done, int seconds) throws InterruptedException {
        for (long end = System.currentTimeMillis() + seconds * 1000L; !idle(done); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) fail("timed out");
        }
    }

    private static boolean idle(BooleanSupplier done) {
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
