/*
 * Dagger factory that builds a new CameraPreviewDispatcher on each get(), pulling the bus from its
 * provider at that moment rather than at construction.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.IBus;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CameraPreviewDispatcherFactory
	implements Factory {
	private final Provider<IBus> busProvider;

	public CameraPreviewDispatcherFactory(Provider<IBus> busProvider) {

		this.busProvider = busProvider;
	}

	public static CameraPreviewDispatcherFactory create(Provider<IBus> busProvider) {
		return new CameraPreviewDispatcherFactory(busProvider);
	}

	public CameraPreviewDispatcher createPreviewDispatcher() {
		return new CameraPreviewDispatcher(busProvider.get());
	}

	/**
	 * The untyped Factory entry point, which forwards to createPreviewDispatcher.
	 */
	@Override
	public Object get() {
		return createPreviewDispatcher();
	}
}
