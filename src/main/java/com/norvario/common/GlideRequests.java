/*
 * Glide request manager whose builders are GlideRequest instances and whose stored default options
 * are kept as GlideOptions, so callers can use the added setters straight after load.
 */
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

public class GlideRequests extends RequestManager {

    public GlideRequests(
            Glide glide,
            Lifecycle lifecycle,
            RequestManagerTreeNode treeNode,
            Context context) {
        // All arguments pass unchanged to RequestManager.
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @CheckResult
    public final <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every typed builder this manager makes goes through here, and this is what lets loadAny
        // cast the builder returned by super.load to GlideRequest.
        return new GlideRequest<ResourceType>(glide, this, resourceClass, context);
    }

    @CheckResult
    public final GlideRequest<Drawable> loadAny(@Nullable Object model) {
        // Gives the same Drawable builder as load, typed as GlideRequest so setPlaceholderResId
        // and the other setters can follow directly.
        return (GlideRequest<Drawable>) super.load(model);
    }

    @CheckResult
    @Override
    public final GlideRequest<Drawable> load(@Nullable Object model) {
        // loadAny calls super.load, not this.load, so this delegation does not recurse.
        return loadAny(model);
    }

    @Override
    protected final void setRequestOptions(@NonNull RequestOptions options) {
        // Plain RequestOptions are wrapped in a GlideOptions first, so
        // super.setRequestOptions always receives a
        // GlideOptions from this method.
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideOptions().withOptions(options));
        }
    }
}
