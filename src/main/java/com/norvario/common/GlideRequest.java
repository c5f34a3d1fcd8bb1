/*
 * Extends Glide's RequestBuilder so chained calls return GlideRequest and gain setters for the
 * placeholder, the disk cache strategy and dontTransform. Each setter makes sure the builder's
 * requestOptions field ends up holding a GlideOptions. If getMutableOptions already gives one, it
 * is changed through the GlideOptions named methods; otherwise a new GlideOptions is filled from
 * the current options and then changed. The result is stored back and the setter returns this, so
 * calls chain on one builder. Both apply and applyOptions end in RequestBuilder.apply.
 */
package com.norvario.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private; GlideRequests.as(Class) constructs it.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                 Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    public final GlideRequest<TranscodeType> apply(@NonNull RequestOptions requestOptions) {
        // Routes the override through applyOptions so both names share the one cast to
        // GlideRequest.
        return applyOptions(requestOptions);
    }


    /**
     * 占位Drawable的资源ID
     *
     * @param resId 占位Drawable的ID
     * @return GlideRequest
     */
    @CheckResult
    public final GlideRequest<TranscodeType> setPlaceholderResId(@DrawableRes int resId) {
        // In the else branch the current options are copied with withOptions before the change, so
        // settings made earlier on this builder carry into the new GlideOptions instead of being
        // dropped.
        if (getMutableOptions() instanceof GlideOptions) {
            this.requestOptions = ((GlideOptions) getMutableOptions()).withPlaceholderResId(resId);
        } else {
            this.requestOptions = new GlideOptions().withOptions(this.requestOptions).withPlaceholderResId(resId);
        }
        return this;
    }

    /**
     * 占位Drawable
     *
     * @param drawable 占位drawable
     * @return GlideRequest
     */
    @CheckResult
    public final GlideRequest<TranscodeType> setPlaceholderDrawable(@Nullable Drawable drawable) {
        if (getMutableOptions() instanceof GlideOptions) {
            this.requestOptions = ((GlideOptions) getMutableOptions()).withPlaceholderDrawable(drawable);
        } else {
            this.requestOptions = new GlideOptions().withOptions(this.requestOptions)
                    .withPlaceholderDrawable(drawable);
        }
        return this;
    }

    /**
     * @param strategy 磁盘缓存策略
     * @return GlideRequest
     */

    @CheckResult
    public final GlideRequest<TranscodeType> setDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        if (getMutableOptions() instanceof GlideOptions) {
            this.requestOptions = ((GlideOptions) getMutableOptions()).withDiskCacheStrategy(strategy);
        } else {
            this.requestOptions = new GlideOptions().withOptions(this.requestOptions)
                    .withDiskCacheStrategy(strategy);

        }
        return this;
    }

    /**
     * @param options RequestOptions
     * @return GlideRequest
     */

    @CheckResult
    public final GlideRequest<TranscodeType> applyOptions(@NonNull RequestOptions options) {
        // RequestBuilder.apply merges the given options into this builder's options and returns
        // the builder itself, so the cast to GlideRequest holds.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    /**
     * @return GlideRequest
     */

    @CheckResult
    public final GlideRequest<TranscodeType> dontTransform() {
        // Uses the same edit-or-wrap steps as the setters, so a plain RequestOptions is first
        // copied into a GlideOptions and only then has transformations turned off.
        if (getMutableOptions() instanceof GlideOptions) {
            this.requestOptions = ((GlideOptions) getMutableOptions())
                    .dontTransform();
        } else {
            this.requestOptions = new GlideOptions().withOptions(this.requestOptions)
                    .dontTransform();
        }
        return this;
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        // super.clone keeps the runtime class, so the copy can be cast back to GlideRequest.
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
