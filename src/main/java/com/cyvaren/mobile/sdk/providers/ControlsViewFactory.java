/*
 * Binds the ControlsView interface to what ServiceModule.provideControlsView returns for a
 * ControlsViewImpl, and fails with NullPointerException on null. The instance path gets the
 * ControlsViewImpl from its provider on each get, while the static proxy receives it from the
 * caller.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.impl.view.ControlsViewImpl;
import com.cyvaren.mobile.sdk._internal.view.ControlsView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ControlsViewFactory implements Factory {

	private final ServiceModule module;
	private final Provider<ControlsViewImpl> provider;

	public ControlsViewFactory(ServiceModule module, Provider<ControlsViewImpl> provider) {
		this.module = module;
		this.provider = provider;
	}

	public static ControlsViewFactory create(ServiceModule module, Provider<ControlsViewImpl> provider) {
		return new ControlsViewFactory(module, provider);
	}

	public static ControlsView proxyProvideControlsView(ServiceModule module, ControlsViewImpl controlsView) {
		ControlsView result = module.provideControlsView(controlsView);
		// A null from the module is not passed on, because checkNotNull throws before the return.
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8064));
		return result;
	}

	@Override
	public Object get() {
		return provideControlsView();
	}

	public ControlsView provideControlsView() {
		ControlsView result = module.provideControlsView(provider.get());
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8065));
		return result;
	}

}
