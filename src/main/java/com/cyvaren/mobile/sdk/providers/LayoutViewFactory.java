/*
 * Yields a LayoutView from ServiceModule.provideLayoutView applied to a LayoutViewImpl, and
 * rejects null with NullPointerException. The instance method takes the impl from its provider
 * each time. The static proxy takes it as an argument and performs the same check.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.impl.view.LayoutViewImpl;
import com.cyvaren.mobile.sdk._internal.view.LayoutView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LayoutViewFactory implements Factory {

	private final ServiceModule module;
	private final Provider<LayoutViewImpl> provider;

	public LayoutViewFactory(ServiceModule module, Provider<LayoutViewImpl> provider) {
		this.module = module;
		this.provider = provider;
	}

	public static LayoutViewFactory create(ServiceModule module, Provider<LayoutViewImpl> provider) {
		return new LayoutViewFactory(module, provider);
	}

	public static LayoutView proxyProvideLayoutView(ServiceModule module, LayoutViewImpl layoutView) {
		LayoutView result = module.provideLayoutView(layoutView);
		Preconditions.checkNotNull(result, pssssqh.n_2.a(7849));
		return result;
	}

	@Override
	public Object get() {
		// Forwards to provideLayoutView; the return type is Object because Factory is used raw.
		return provideLayoutView();
	}

	public LayoutView provideLayoutView() {
		LayoutView result = module.provideLayoutView(provider.get());
		Preconditions.checkNotNull(result, pssssqh.n_2.a(7850));
		return result;
	}

}
