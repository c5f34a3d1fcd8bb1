package com.tordavex.sdk.util;

import android.content.Context;

import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The last patch Tinker tried to apply and how many times, as Tinker's retry record keeps them.
 */
public class PatchHistory {
    private static File retryFile;
    private final Properties record = new Properties();

    /** Finds the retry record in the app's patch directory; called before any patch arrives. */
    public static void init(Context context) {
        retryFile = new File(SharePatchFileUtil.getPatchTempDirectory(context), "patch.retry");
    }

    public static PatchHistory getInstance() {
        PatchHistory history = new PatchHistory();
        try (InputStream in = new FileInputStream(retryFile)) {
            history.record.load(in);
        } catch (IOException ignore) {
            // no patch retried yet
        }
        return history;
    }

    public int getRetryCount() {
        return Integer.parseInt(record.getProperty("times", "0"));
    }

    public String getPatchMd5() {
        return record.getProperty("md5", "");
    }
}
