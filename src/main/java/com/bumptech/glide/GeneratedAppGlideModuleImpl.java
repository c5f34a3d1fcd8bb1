package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.norvario.common.GlideRequests;
import com.norvario.common.MAppGlideModule;

import java.util.Collections;
import java.util.Set;

import com.bumptech.glide.manager.RequestManagerRetriever;

/**
 * The class Glide's annotation processor generates for the app's AppGlideModule (no annotation
 * processor runs in this build). Glide loads it by name; its factory makes GlideApp.with hand out
 * GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MAppGlideModule appGlideModule = new MAppGlideModule();

    public GeneratedAppGlideModuleImpl() {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequests::new;
    }
}
