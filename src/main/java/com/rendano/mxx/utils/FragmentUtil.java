/*
 * Starts an activity from a support Fragment and adds extras only when a Bundle is given. Request
 * code -1 means no result returns to the fragment.
 */
package com.rendano.mxx.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentUtil {

    public static void startActivity(Fragment fragment, Class<? extends Activity> claz) {
        startActivity(fragment, claz, null);
    }

    public static void startActivity(Fragment fragment, Class<? extends Activity> claz, Bundle data) {
        Intent intent = new Intent(fragment.getContext(), claz);
        if (data != null) {
            intent.putExtras(data);
        }
        fragment.startActivityForResult(intent, -1);
    }
}
