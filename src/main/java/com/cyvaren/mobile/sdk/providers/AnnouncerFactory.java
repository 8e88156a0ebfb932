/*
 * Dagger factory that gets an Announcer by passing an AccessibilityAnnouncer to
 * ServiceModule.provideAnnouncer. The announcer comes from the provider on each get, or from a
 * caller-held instance through the static method. A null result throws.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.capture.Announcer;
import com.cyvaren.mobile.sdk.capturecontrol.AccessibilityAnnouncer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Yields an Announcer from an AccessibilityAnnouncer via ServiceModule.provideAnnouncer. The
 * announcer is fetched per call.
 */
public final class AnnouncerFactory implements Factory {

	private final ServiceModule module;
	private final Provider<AccessibilityAnnouncer> provider;

	public AnnouncerFactory(ServiceModule module, Provider<AccessibilityAnnouncer> provider) {
		this.module = module;
		this.provider = provider;
	}

	public static AnnouncerFactory create(ServiceModule module, Provider<AccessibilityAnnouncer> provider) {
		return new AnnouncerFactory(module, provider);
	}

	/**
	 * Takes an AccessibilityAnnouncer that is already built. The non-null rule matches
	 * provideAnnouncer.
	 */
	public static Announcer proxyProvideAnnouncer(ServiceModule module, AccessibilityAnnouncer announcer) {
		// The shown module returns its argument unchanged, so a null here means a null announcer
		// was passed; checkNotNull then throws NullPointerException.
		Announcer result = module.provideAnnouncer(announcer);
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8047));
		return result;
	}

	@Override
	public Object get() {
		// Factory is implemented raw, so the Announcer is returned as Object.
		return provideAnnouncer();
	}

	public Announcer provideAnnouncer() {
		Announcer result = module.provideAnnouncer(provider.get());
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8048));
		return result;
	}

}
