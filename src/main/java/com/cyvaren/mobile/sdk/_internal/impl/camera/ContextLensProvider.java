package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.content.Context;

public final class ContextLensProvider implements g.c.b {
    private final i.a.a<Context> contextProvider;

    public ContextLensProvider(i.a.a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextLensProvider create(i.a.a<Context> contextProvider) {
        return new ContextLensProvider(contextProvider);
    }

    @Override
    public Object get() {
        return createLensController();
    }

    /**
     * Each call builds a new ImageCaptureController from the provider's current context. No
     * instance is cached or shared between calls.
     */
    public ImageCaptureController createLensController() {
        return new ImageCaptureController(contextProvider.get());
    }
}
