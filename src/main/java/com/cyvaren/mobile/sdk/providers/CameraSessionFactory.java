/*
 * Provides a VideoSession by passing a VideoSessionTracker to ServiceModule.provideCameraSession,
 * and throws NullPointerException on null. The instance method takes the tracker from its provider
 * and the static proxy takes it as an argument, but both make the same call.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.camera.VideoSession;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoSessionTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CameraSessionFactory implements Factory {

	private final ServiceModule module;
	private final Provider<VideoSessionTracker> provider;

	public CameraSessionFactory(ServiceModule module, Provider<VideoSessionTracker> provider) {
		this.module = module;
		this.provider = provider;
	}

	public static CameraSessionFactory create(ServiceModule module, Provider<VideoSessionTracker> provider) {
		return new CameraSessionFactory(module, provider);
	}

	public static VideoSession proxyProvideCameraSession(ServiceModule module, VideoSessionTracker tracker) {
		VideoSession result = module.provideCameraSession(tracker);
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8159));
		return result;
	}

	/**
	 * get returns Object because Factory is used raw here; callers that need the typed value can
	 * call provideCameraSession.
	 */
	@Override
	public Object get() {
		return provideCameraSession();
	}

	public VideoSession provideCameraSession() {
		VideoSession result = module.provideCameraSession(provider.get());
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8160));
		return result;
	}

}
