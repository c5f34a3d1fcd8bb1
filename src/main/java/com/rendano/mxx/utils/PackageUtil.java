/*
 * Reads values from the app's manifest metadata and asks PackageManager whether a package is
 * installed.
 */
package com.rendano.mxx.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtil {

    /**
     * 获取渠道号
     *
     * @param ctx
     * @return 渠道号
     */
    public static String getChannelId(Context ctx) {
        return getMetaData(ctx, "TD_CHANNEL_ID");
    }


    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

            // A missing package throws NameNotFoundException, which ends in false.
            return packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null for a null context or an empty key, and "" when the package lookup fails or
     * there is no metadata bundle.
     */
    private static String getMetaData(final Context ctx, final String key) {
        if (ctx == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String resultData = "";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // Bundle.getString returns null when the key is absent or holds a
                        // non-string, such as a number the manifest stored as an integer.
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return resultData;
    }


}
