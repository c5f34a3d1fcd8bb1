package com.tordavex.sdk.util;

import android.os.Build;

/**
 * Device checks for the hot-fix.
 */
public class DeviceUtils2 {

    /** Patches are refused on systems newer than Android 10, the last this Tinker version loads on. */
    public static boolean isPatchBlocked() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    }
}
