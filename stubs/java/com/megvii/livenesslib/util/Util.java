// Stand-in for the Megvii SDK's liveness Util (not served): the device's licence UUID, made once and kept.
package com.megvii.livenesslib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Util {
    public static String getUUIDString(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("megvii_licence", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
