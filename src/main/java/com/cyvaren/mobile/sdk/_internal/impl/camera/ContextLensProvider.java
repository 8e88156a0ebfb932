/*
 * Dagger factory that builds a new ImageCaptureController on each get call. It resolves the
 * Context from the injected provider at that moment rather than at construction, so each instance
 * receives whatever Context the provider supplies then.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.content.Context;

public final class ContextLensProvider implements dagger.internal.Factory {
    private final javax.inject.Provider<Context> contextProvider;

    public ContextLensProvider(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextLensProvider create(javax.inject.Provider<Context> contextProvider) {
        return new ContextLensProvider(contextProvider);
    }

    @Override
    public Object get() {
        return createLensController();
    }

    public ImageCaptureController createLensController() {
        return new ImageCaptureController(contextProvider.get());
    }
}
