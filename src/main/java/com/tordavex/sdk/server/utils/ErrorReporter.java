package com.tordavex.sdk.server.utils;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Reports hot-fix error codes and newly loaded patch versions to Tinker's log.
 */
public class ErrorReporter {
    private static final String TAG = "Tinker.ErrorReporter";

    public static void report(int code) {
        TinkerLog.e(TAG, "patch error %d", code);
    }

    public static void reportNewVersion(String version) {
        TinkerLog.i(TAG, "patch version %s", version);
    }
}
