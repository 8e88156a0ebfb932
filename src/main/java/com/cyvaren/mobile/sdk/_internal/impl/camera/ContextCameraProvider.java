package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.content.Context;

public final class ContextCameraProvider implements g.c.b {
    private final i.a.a<Context> contextProvider;

    public ContextCameraProvider(i.a.a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextCameraProvider create(i.a.a<Context> contextProvider) {
        return new ContextCameraProvider(contextProvider);
    }

	@Override
	public Object get() {
		    return createCameraController();
		    }

    /**
     * Each call builds a new DeviceCameraProvider from the context the provider returns at that
     * moment. Nothing is cached between calls.
     */
    public DeviceCameraProvider createCameraController() {
        return new DeviceCameraProvider(contextProvider.get());
    }
}
