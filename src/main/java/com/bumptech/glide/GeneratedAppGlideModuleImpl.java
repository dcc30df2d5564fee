// The class Glide's annotation processor generates for the app's @GlideModule (the build runs no
// annotation processor): Glide looks it up by this name and applies CustomGlideModule through it.
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import icool.room.karaoke.custom.CustomGlideModule;

import java.util.Collections;
import java.util.Set;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * This single instance serves Glide's options, components and manifest setting.
     */
    private final CustomGlideModule appGlideModule = new CustomGlideModule();

    /**
     * Glide passes a Context when it creates this, but the context is not needed.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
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
        // Manifest parsing follows whatever CustomGlideModule chooses.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // Nothing is excluded, so every module Glide finds stays in use.
        return Collections.emptySet();
    }
}
