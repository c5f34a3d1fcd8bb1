/*
 * Reads and writes the character type as an int under the "characterType" preference key, creating
 * a new SharePreferenceHelper on each call.
 */
package com.rendano.mxx;

import android.content.Context;

import com.norvario.common.sp.SharePreferenceHelper;

public class CacheDataManager {

    public static int getCharacterType(Context context) {
        return new SharePreferenceHelper(context).getInt("characterType");
    }

    public static void setCharacterType(Context context, int type) {
        new SharePreferenceHelper(context).put("characterType", Integer.valueOf(type));
    }

}
