/*
 * Follows a Tinker patch from receipt to the restart prompt. Writing a one-byte file and handing
 * it to TinkerInstaller starts the patch service, whose intent names TinkerServerResultService as
 * the result service. The test builds a successful PatchResult, sends it through
 * AbstractResultService and runs the started service by hand, which opens RestartActivity. Back
 * leaves that screen open, while confirm finishes it and posts MainActivity.Tab.EXIT on the
 * default EventBus, where TabEvents catches it.
 */
package com.tordavex.sdk.tinker.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.rendano.mcc.R;
import com.rendano.mxx.AppProcess;
import com.rendano.mxx.dialog.RestartActivity;
import com.rendano.mxx.main.MainActivity;
import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TinkerServerResultServiceTest {

    /**
     * Collects each posted MainActivity.Tab in order; it is registered only after RestartActivity
     * starts, so earlier posts are not recorded.
     */
    public static class TabEvents {
        final List<MainActivity.Tab> tabs = new ArrayList<>();

        @Subscribe
        public void onTab(MainActivity.Tab tab) {
            tabs.add(tab);
        }
    }

    @Test
    public void anAppliedPatchAsksForARestartAndRestartNowExitsTheApp() throws Exception {
        AppProcess.fresh();
        Application app = RuntimeEnvironment.getApplication();
        // a received patch passes the listener's checks; the patch service is told to report to
        // the result service the app installed Tinker with
        File patch = new File(app.getFilesDir(), "patch_signed.apk");
        Files.write(patch.toPath(), new byte[]{1});
        TinkerInstaller.onReceiveUpgradePatch(app, patch.getPath());
        shadowOf(app).getNextStartedService(); // the foreground service it binds first
        String resultService = TinkerPatchService.getPatchResultExtra(shadowOf(app).getNextStartedService());
        assertEquals(TinkerServerResultService.class.getName(), resultService);

        PatchResult result = new PatchResult();
        result.isSuccess = true;
        result.rawPatchFilePath = patch.getPath();
        result.patchVersion = "0123456789abcdef0123456789abcdef";
        // The result service is recorded as started rather than run, so the next line builds it
        // from that intent and runs create and onStartCommand with flags 0 and start id 1.
        AbstractResultService.runResultService(app, result, resultService);
        Robolectric.buildService(TinkerServerResultService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local; each poll consumes the intent it reads.
        AppProcess.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 5);
        assertEquals(RestartActivity.class.getName(), started[0].getComponent().getClassName());

        RestartActivity restart = (RestartActivity) AppProcess.start(started[0]);
        TabEvents events = new TabEvents();
        EventBus.getDefault().register(events);
        restart.onBackPressed();
        // Back is swallowed, so the prompt cannot be dismissed without a choice.
        assertFalse(restart.isFinishing());
        restart.findViewById(R.id.confirm).performClick();
        assertTrue(restart.isFinishing());
        assertEquals(MainActivity.Tab.EXIT, events.tabs.get(0));
    }
}
