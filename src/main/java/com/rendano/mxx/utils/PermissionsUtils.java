/*
 * Requests runtime permissions on API 23 and up, and reports whether every listed permission is
 * granted.
 */
package com.rendano.mxx.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;

public class PermissionsUtils {

    /**
     * Below API 23 this does nothing, because permissions are granted at install. Results arrive
     * in onRequestPermissionsResult with requestCode.
     */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * With no permissions passed, both branches return true, since isGranted starts true.
     */
    public static boolean checkPermissions(Activity activity, String... permissions) {
        boolean allGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isGranted = true;
            // Checks every permission without stopping early. The result matches the lower branch,
            // which stops at the first denial.
            for (int i = 0; i < permissions.length; i++) {
                int permission = activity.checkSelfPermission(permissions[i]);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                }
            }
            allGranted = isGranted;
        } else {
            boolean isGranted = true;
            for (int i = 0; i < permissions.length; i++) {
                // Below API 23 the check goes through PermissionChecker, because
                // Activity.checkSelfPermission needs API 23.
                int permission = PermissionChecker.checkSelfPermission(activity, permissions[i]);
                if (permission != PermissionChecker.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }
            allGranted = isGranted;
        }

        return allGranted;
    }
}
