package com.norvario.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * GlideApp.with casts to this type, so every builder it creates is a GlideRequest with the named
 * setters.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(
            Glide glide,
            Lifecycle lifecycle,
            RequestManagerTreeNode treeNode,
            Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @CheckResult
    public final <ResourceType> RequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
        // Builders are created as GlideRequest so callers can chain setPlaceholderResId and the
        // other setters.
        return new GlideRequest<ResourceType>(a, this, resourceClass, b);
    }

    @CheckResult
    public final GlideRequest<Drawable> loadAny(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.a(model);
    }

    @CheckResult
    @Override
    public final GlideRequest<Drawable> a(@Nullable Object model) {
        // loadAny calls super.a, not this.a, so this delegation does not recurse.
        return loadAny(model);
    }

    @Override
    protected final void a(@NonNull RequestOptions options) {
        // Plain RequestOptions are wrapped in a GlideOptions first, so super.a always receives a
        // GlideOptions from this method.
        if (options instanceof GlideOptions) {
            super.a(options);
        } else {
            super.a(new GlideOptions().withOptions(options));
        }
    }
}
