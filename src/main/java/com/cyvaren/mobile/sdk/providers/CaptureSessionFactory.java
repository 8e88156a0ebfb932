package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.capture.Announcer;
import com.cyvaren.mobile.sdk.capturecontrol.AccessibilityAnnouncer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Yields an Announcer from an AccessibilityAnnouncer via ServiceModule.provideCaptureSession. The
 * announcer is fetched per call.
 */
public final class CaptureSessionFactory implements Factory {

	private final ServiceModule module;
	private final Provider<AccessibilityAnnouncer> provider;

	public CaptureSessionFactory(ServiceModule module, Provider<AccessibilityAnnouncer> provider) {
		this.module = module;
		this.provider = provider;
	}

	public static CaptureSessionFactory create(ServiceModule module, Provider<AccessibilityAnnouncer> provider) {
		return new CaptureSessionFactory(module, provider);
	}

	/**
	 * Takes an AccessibilityAnnouncer that is already built. The non-null rule matches
	 * provideCaptureSession.
	 */
	public static Announcer proxyProvideCaptureSession(ServiceModule module, AccessibilityAnnouncer announcer) {
		Announcer result = module.provideCaptureSession(announcer);
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8047));
		return result;
	}

	@Override
	public Object get() {
		return provideCaptureSession();
	}

	public Announcer provideCaptureSession() {
		Announcer result = module.provideCaptureSession(provider.get());
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8048));
		return result;
	}

}
