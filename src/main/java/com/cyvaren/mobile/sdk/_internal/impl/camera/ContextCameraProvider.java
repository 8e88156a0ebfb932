/*
 * Dagger factory that builds a new DeviceCameraProvider on each get call. It resolves the Context
 * from the injected provider at that moment rather than at construction, so each instance receives
 * whatever Context the provider supplies then.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.content.Context;

public final class ContextCameraProvider implements dagger.internal.Factory {
    private final javax.inject.Provider<Context> contextProvider;

    public ContextCameraProvider(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextCameraProvider create(javax.inject.Provider<Context> contextProvider) {
        return new ContextCameraProvider(contextProvider);
    }

	@Override
	public Object get() {
		    return createCameraController();
		    }

    public DeviceCameraProvider createCameraController() {
        return new DeviceCameraProvider(contextProvider.get());
    }
}
