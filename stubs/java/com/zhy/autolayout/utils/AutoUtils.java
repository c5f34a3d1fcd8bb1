// Stand-in for zhy AutoLayout's AutoUtils (not served): sizes given for a 1080x1920 design are scaled to the screen.
package com.zhy.autolayout.utils;

import android.content.res.Resources;
import android.view.View;

public class AutoUtils {
    private static final int DESIGN_WIDTH = 1080;
    private static final int DESIGN_HEIGHT = 1920;

    public static int getPercentWidthSize(int val) {
        return val * Resources.getSystem().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }

    public static int getPercentHeightSize(int val) {
        return val * Resources.getSystem().getDisplayMetrics().heightPixels / DESIGN_HEIGHT;
    }

    /** Layouts here are written in dp: a view inflated from them needs no scaling. */
    public static void auto(View view) {
    }

    public static void autoSize(View view) {
    }
}
