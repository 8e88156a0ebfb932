package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.impl.view.ViewConfig;
import com.cyvaren.mobile.sdk._internal.view.OverlayLayouter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies OverlayLayouter from ServiceModule.provideView, resolving ViewConfig from the provider
 * on each call. Nothing is cached here.
 */
public final class ViewAdapterFactory implements Factory {

	private final ServiceModule module;
	private final Provider<ViewConfig> provider;

	public ViewAdapterFactory(ServiceModule module, Provider<ViewConfig> provider) {
		this.module = module;
		this.provider = provider;
	}

	public static ViewAdapterFactory create(ServiceModule module, Provider<ViewConfig> provider) {
		return new ViewAdapterFactory(module, provider);
	}

	public static OverlayLayouter proxyProvideView(ServiceModule module, ViewConfig config) {
		OverlayLayouter result = module.provideView(config);
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8737));
		return result;
	}

	/**
	 * Factory is implemented raw, so the result comes back as Object and must be cast to
	 * OverlayLayouter.
	 */
	@Override
	public Object get() {
		return provideView();
	}

	public OverlayLayouter provideView() {
		OverlayLayouter result = module.provideView(provider.get());
		// Throws NullPointerException if provideView returned null.
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8738));
		return result;
	}

}
