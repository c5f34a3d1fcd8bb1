package com.tordavex.sdk.util;

/**
 * Device checks for the hot-fix.
 */
public class DeviceUtils2 {

    /** No device is named as blocked, so none refuses a patch. */
    public static boolean isPatchBlocked() {
        return false;
    }
}
