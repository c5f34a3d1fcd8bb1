/*
 * Subclass of Glide's RequestOptions whose chainable methods return GlideOptions, so GlideRequest
 * and GlideRequests can keep and edit options through the named methods added here. Each named
 * method calls the matching inherited method and casts the result, and each cast succeeds only
 * when that result is a GlideOptions.
 */
package com.norvario.common;

import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable{

    @CheckResult
    public final GlideOptions dontTransform() {
        // Narrows the inherited return type so a chain can continue with GlideOptions methods.
        return (GlideOptions)super.dontTransform();
    }

    /**
     * The overrides of placeholder, apply and diskCacheStrategy route through the named methods
     * below, so both call paths reach the
     * same inherited call.
     */
    @Override
    @CheckResult
    public final RequestOptions placeholder(@DrawableRes int resId) {
        return withPlaceholderResId(resId);
    }

    @Override
    @CheckResult
    public final RequestOptions placeholder(@Nullable Drawable drawable) {
        return withPlaceholderDrawable(drawable);
    }

    @Override
    @CheckResult
    public final RequestOptions apply(@NonNull RequestOptions options) {
        return withOptions(options);
    }

    @Override
    @CheckResult
    public final RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return withDiskCacheStrategy(strategy);
    }

    @CheckResult
    public final GlideOptions withPlaceholderResId(@DrawableRes int resId) {
        // super is needed so the call reaches RequestOptions rather than the placeholder override
        // above, which would call straight back into this method.
        return (GlideOptions) super.placeholder(resId);
    }

    @CheckResult
    public final GlideOptions withPlaceholderDrawable(@Nullable Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @CheckResult
    public final GlideOptions withOptions(@NonNull RequestOptions options) {
        return (GlideOptions) super.apply(options);
    }

    @CheckResult
    public final GlideOptions withDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    public final GlideOptions clone() {
        // Returning GlideOptions keeps the named methods available on the copy.
        return (GlideOptions) super.clone();
    }
}
