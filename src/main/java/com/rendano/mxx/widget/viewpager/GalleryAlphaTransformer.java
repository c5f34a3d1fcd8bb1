/*
 * Shrinks and fades pages by their distance from the centre: at position ±1, scale is 0.9 and
 * alpha 0.5.
 */
package com.rendano.mxx.widget.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

public class GalleryAlphaTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {

        final float scale = 1.0f - Math.abs(position) * 0.1f;
        final float alpha = 1.0f - Math.abs(position) * 0.5f;

        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(alpha);
    }
}
