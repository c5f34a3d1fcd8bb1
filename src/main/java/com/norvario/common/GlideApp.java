/*
 * Static shortcut that returns Glide.with(context) cast to GlideRequests, so callers get the
 * GlideRequest builders.
 */
package com.norvario.common;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideApp {

    private GlideApp() {
    }
    // 私有化构造函数

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
