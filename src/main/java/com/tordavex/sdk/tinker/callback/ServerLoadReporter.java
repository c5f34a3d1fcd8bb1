package com.tordavex.sdk.tinker.callback;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.tordavex.sdk.server.utils.ErrorReporter;

import java.io.File;

/**
 * Maps the load failures the base reporter handles to server error codes; each override calls
 * super first, so default handling always runs before anything is reported.
 */
public class ServerLoadReporter extends DefaultLoadReporter {
    private static final String TAG = "Tinker.ServerLoadReporter";
    public ServerLoadReporter(Context context) {
        super(context);
    }

    /**
     * try patch files fail
     */
    @Override
    public void onLoadException(Throwable e, int errorCode) {
        super.onLoadException(e, errorCode);
        // Error codes without a case here get only the base handling and are not reported to the
        // server.
        switch (errorCode) {
            case ShareConstants.ERROR_LOAD_EXCEPTION_UNCAUGHT:
                ErrorReporter.report(-101);
                break;
            case ShareConstants.ERROR_LOAD_EXCEPTION_DEX:
                // A null message falls through to -102, so only a message naming the dex install
                // check reports -103.
                if (e.getMessage() != null && e.getMessage().contains("checkDexInstall failed")){
                    ErrorReporter.report(-103);
                }else {
                    ErrorReporter.report(-102);
                }
                break;
            case ShareConstants.ERROR_LOAD_EXCEPTION_RESOURCE:
                if (e.getMessage() != null && e.getMessage().contains("checkResInstall failed")){
                    ErrorReporter.report(-105);
                }else {
                    ErrorReporter.report(-104);
                }

                break;
            case ShareConstants.ERROR_LOAD_EXCEPTION_UNKNOWN:
                ErrorReporter.report(-100);
                break;
        }
    }

    /**
     * tinker can't find dex or res file
     */
    @Override
    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
        super.onLoadFileNotFound(file, fileType, isDirectory);
        // Only fileType 1 is examined; other types get only the base handling.
        if (fileType == ShareConstants.TYPE_PATCH_FILE) {
            TinkerLoadResult loadResult = Tinker.with(context).getTinkerLoadResultIfPresent();
            if (loadResult.currentVersion != null) {
                if ("00000000000000000000000000000000".equals(loadResult.currentVersion)) {
                    TinkerLog.i(TAG, "Roll back patch when restarting main process, restart all other process also!");
                    // When we need to fallback to a patch at restarting of the main process, restart all other process also.
                    ShareTinkerInternals.killAllOtherProcess(context);
                }
            }
        }
    }

    /**
     * tinker interpret mode fail
     */
    @Override
    public void onLoadInterpret(int mode, Throwable e) {
        super.onLoadInterpret(mode, e);
        // Modes other than 1 and 2 report nothing.
        switch (mode) {
            case ShareConstants.TYPE_INTERPRET_GET_INSTRUCTION_SET_ERROR:
                ErrorReporter.report(-106);
                break;
            case ShareConstants.TYPE_INTERPRET_COMMAND_ERROR:
                ErrorReporter.report(-107);
                break;
        }
    }

    /**
     * the loaded patch version differs from the new one, report the new version
     */
    @Override
    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File oldPatchDirectory, String successful) {
        super.onLoadPatchVersionChanged(oldVersion, newVersion, oldPatchDirectory, successful);
        ErrorReporter.reportNewVersion(newVersion);
    }

    @Override
    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
        super.onLoadResult(patchDirectory, loadCode, cost);

        // 在当前线程空闲时再尝试重试
        // The retry runs on the calling thread's queue once it goes idle, so this thread needs a
        // looper; returning false removes the handler after one run, giving one retry per load
        // result.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                UpgradePatchRetry.getInstance(context).onPatchRetryLoad();
                return false;
            }
        });
    }
}
