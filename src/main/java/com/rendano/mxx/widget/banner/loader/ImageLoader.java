package com.rendano.mxx.widget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one banner item into its page's ImageView.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
