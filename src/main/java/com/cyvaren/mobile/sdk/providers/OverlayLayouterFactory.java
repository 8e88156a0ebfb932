package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.impl.view.OverlayLayouterImpl;
import com.cyvaren.mobile.sdk._internal.view.OverlayLayouter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies OverlayLayouter from ServiceModule.provideOverlayLayouter, resolving OverlayLayouterImpl from the provider
 * on each call. Nothing is cached here.
 */
public final class OverlayLayouterFactory implements Factory {

	private final ServiceModule module;
	private final Provider<OverlayLayouterImpl> provider;

	public OverlayLayouterFactory(ServiceModule module, Provider<OverlayLayouterImpl> provider) {
		this.module = module;
		this.provider = provider;
	}

	public static OverlayLayouterFactory create(ServiceModule module, Provider<OverlayLayouterImpl> provider) {
		return new OverlayLayouterFactory(module, provider);
	}

	public static OverlayLayouter proxyProvideOverlayLayouter(ServiceModule module, OverlayLayouterImpl config) {
		OverlayLayouter result = module.provideOverlayLayouter(config);
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8737));
		return result;
	}

	/**
	 * Factory is implemented raw, so the result comes back as Object and must be cast to
	 * OverlayLayouter.
	 */
	@Override
	public Object get() {
		return provideOverlayLayouter();
	}

	public OverlayLayouter provideOverlayLayouter() {
		OverlayLayouter result = module.provideOverlayLayouter(provider.get());
		// Throws NullPointerException if provideOverlayLayouter returned null.
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8738));
		return result;
	}

}
