/*
 * Screens an incoming patch before Tinker applies it: the default checks run first, then a device
 * block check, then a retry guard against the stored patch history. Each later stage runs only
 * while the code is still OK, so the first failure is the code returned.
 */
package com.tordavex.sdk.tinker.callback;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.tordavex.sdk.util.DeviceUtils2;
import com.tordavex.sdk.util.PatchHistory;

import java.io.File;

public class TinkerServerPatchListener extends DefaultPatchListener {

    public static final int ERROR_PATCH_BLOCKED = -20;
    public static final int ERROR_PATCH_ROLLBACK_LOOP = -21;
    private static final String TAG = "Tinker.TinkerServerPatchListener";

    public TinkerServerPatchListener(Context context) {
        super(context);
    }

    @Override
    public int patchCheck(String path, String patchMd5) {
        TinkerLog.i(TAG, "receive a patch file: %s, file size:%d", path, SharePatchFileUtil.getFileOrDirectorySize(new File(path)));

        int returnCode = super.patchCheck(path, patchMd5);
        if (returnCode == ShareConstants.ERROR_PATCH_OK) {
            // Reached only after the default checks pass, so their error codes are never replaced
            // by the block code.
            returnCode = getBlockingError();
        }
        // 同一补丁重试次数过多时拒绝再次打补丁
        if (returnCode == ShareConstants.ERROR_PATCH_OK) {
            // A null or empty MD5 skips the retry guard, since nothing can match the history.
            if (!ShareTinkerInternals.isNullOrNil(patchMd5)) {
                PatchHistory patchHistory = PatchHistory.getInstance();
                int count = patchHistory.getRetryCount();
                String history_patch_md5 = patchHistory.getPatchMd5();
                // Example: the stored MD5 equals this one with count 3, so -21 is returned; with
                // count 2 the patch passes.
                if (history_patch_md5.equals(patchMd5) && count >= 3) {
                    return ERROR_PATCH_ROLLBACK_LOOP;
                }
            }
        }

        return returnCode;
    }


    /**
     * 需要检测某些设备是否需要拦截补丁运行，如果需要，返回对应的错误码
     */
    private int getBlockingError() {
        int returnVal = ShareConstants.ERROR_PATCH_OK;
        if (DeviceUtils2.isPatchBlocked()) {
            returnVal = ERROR_PATCH_BLOCKED;
        }
        return returnVal;
    }

}
