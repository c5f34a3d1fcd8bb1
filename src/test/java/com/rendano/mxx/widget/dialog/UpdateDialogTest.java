/*
 * Checks the update offer that MainActivity shows at start from the stub server's version list, in
 * three cases: accepting, postponing and a forced update. start() rebuilds the process and clears
 * FileProvider's cached roots. It then starts the server, optionally giving version "1" a
 * compatibleVersion of 138, prepares the H5 bundle and opens MainActivity. Each test waits for an
 * UpdateDialog fragment and clicks confirm or cancel. A download is judged by the file mxx/mxx.apk
 * under external storage, which accepting must fill with exactly the bytes the server offers.
 */
package com.rendano.mxx.widget.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.AppProcess;
import com.rendano.mxx.main.MainActivity;
import com.rendano.mxx.setting.Steps;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AppServer;

/** The app update the main screen offers at start, from the server's version list. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class UpdateDialogTest {
    private AppServer server;

    private MainActivity start(boolean forced) throws Exception {
        AppProcess.fresh();
        // FileProvider keeps its roots per process; this test's external storage is a new one
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Only the forced run edits the response, and this compatibleVersion on version "1" is
        // what keeps the dialog open after cancel in aForcedUpdateCannotBePostponed.
        server = AppProcess.server(forced ? data -> data.getAsJsonObject("versions").getAsJsonObject("1").addProperty("compatibleVersion", 138) : null);
        RuntimeEnvironment.getApplication();
        Steps.h5Bundle();
        return Steps.open(MainActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static File apk() {
        // The path the accepted update must write; both cancel tests assert that it does not
        // exist.
        return new File(new File(Environment.getExternalStorageDirectory(), "mxx"), "mxx.apk");
    }

    @Test
    public void acceptingDownloadsTheOfferedApkAndOpensItsInstaller() throws Exception {
        MainActivity main = start(false);
        AppProcess.await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UpdateDialog), 10);
        UpdateDialog dialog = Steps.shown(main, UpdateDialog.class);
        String content = ((TextView) dialog.getView().findViewById(R.id.str_content)).getText().toString();
        assertTrue(content, content.startsWith("最新版本：1.3.8"));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // what the start itself opened
        dialog.getView().findViewById(R.id.confirm).performClick();
        // Allows a bound of 20 for the download to finish and the installer to start, longer than
        // the 10 allowed for the dialog to appear.
        AppProcess.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20);
        Intent install = Steps.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A ProgressDialog must have been shown during the download.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
        try (InputStream offered = new URL(server.baseUrl() + "files/mxx-1.3.8.apk").openStream()) {
            // Compares the files byte for byte, so a truncated or partly written file fails.
            assertArrayEquals(offered.readAllBytes(), Files.readAllBytes(apk().toPath()));
        }
    }

    @Test
    public void postponingAnUpdateDownloadsNothing() throws Exception {
        MainActivity main = start(false);
        AppProcess.await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UpdateDialog), 10);
        UpdateDialog dialog = Steps.shown(main, UpdateDialog.class);
        dialog.getView().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel removes the dialog fragment and leaves no APK behind.
        assertFalse(main.getSupportFragmentManager().getFragments().contains(dialog));
        assertFalse(apk().exists());
    }

    @Test
    public void aForcedUpdateCannotBePostponed() throws Exception {
        MainActivity forced = start(true);
        AppProcess.await(() -> forced.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UpdateDialog), 10);
        UpdateDialog mandatory = Steps.shown(forced, UpdateDialog.class);
        mandatory.getView().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In the forced case the same cancel click leaves the fragment attached.
        assertTrue(forced.getSupportFragmentManager().getFragments().contains(mandatory));
        assertFalse(apk().exists());
    }
}
