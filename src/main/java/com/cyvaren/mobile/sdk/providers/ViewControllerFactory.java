/*
 * Supplies an OverlayDependency5 by passing a ViewControllerImpl from its provider to
 * ServiceModule.provideViewController, and turns a null result into a NullPointerException. The
 * static proxy makes the same call on a ViewControllerImpl the caller provides.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.impl.view.ViewControllerImpl;
import com.cyvaren.mobile.sdk._internal.view.OverlayDependency5;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ViewControllerFactory implements Factory {

	private final ServiceModule module;
	private final Provider<ViewControllerImpl> provider;

	public ViewControllerFactory(ServiceModule module, Provider<ViewControllerImpl> provider) {
		this.module = module;
		this.provider = provider;
	}

	public static ViewControllerFactory create(ServiceModule module, Provider<ViewControllerImpl> provider) {
		return new ViewControllerFactory(module, provider);
	}

	public static OverlayDependency5 proxyProvideViewController(ServiceModule module, ViewControllerImpl controller) {
		OverlayDependency5 result = module.provideViewController(controller);
		Preconditions.checkNotNull(result, pssssqh.n_2.a(7977));
		return result;
	}

	@Override
	public Object get() {
		return provideViewController();
	}

	public OverlayDependency5 provideViewController() {
		// The concrete controller is handed to the module, which decides the OverlayDependency5
		// returned; each call repeats the provider lookup.
		OverlayDependency5 result = module.provideViewController(provider.get());
		Preconditions.checkNotNull(result, pssssqh.n_2.a(7978));
		return result;
	}

}
