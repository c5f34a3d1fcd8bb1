/*
 * Shrinks side pages linearly: full size at position 0, 0.9 at ±1.
 */
package com.rendano.mxx.widget.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

public class GalleryTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {

        final float scale = 1.0f - Math.abs(position) * 0.1f;

        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
