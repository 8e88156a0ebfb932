/*
 * Dagger factory that makes a new CameraSourceProvider on each get(), reading the Context from its
 * provider at that moment.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CameraSourceProviderFactory
	implements Factory {
	private final Provider<Context> contextProvider;

	public CameraSourceProviderFactory(Provider<Context> contextProvider) {

		this.contextProvider = contextProvider;
	}

	public static CameraSourceProviderFactory create(Provider<Context> contextProvider) {
		return new CameraSourceProviderFactory(contextProvider);
	}

	/**
	 * Each call yields a separate provider with its own sourceType and cached camera.
	 */
	public CameraSourceProvider createProvider() {
		return new CameraSourceProvider(contextProvider.get());
	}

	@Override
	public Object get() {
		return createProvider();
	}
}
