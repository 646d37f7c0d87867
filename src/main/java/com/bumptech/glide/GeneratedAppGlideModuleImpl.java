package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

import tv.caldelio.threeready.ui.dorsafen.utils.GlideConfigModule;

/**
 * The class Glide's annotation processor writes for the app's {@code @GlideModule}; Glide looks it up
 * by this name at start. It hands Glide the app's GlideConfigModule and the GlideRequests factory.
 * (The build runs no annotation processor: the other generated classes stand in the app's package.)
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created once per instance; every call below forwards to this single module.
     */
    private final GlideConfigModule appGlideModule;

    /**
     * Glide builds this class with a Context; the module itself is built without it.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new GlideConfigModule();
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
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes no module class.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // Every RequestManager Glide builds through this factory is the app's GlideRequests type.
        return new GeneratedRequestManagerFactory();
    }
}
