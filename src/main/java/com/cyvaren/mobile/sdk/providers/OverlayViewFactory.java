/*
 * Supplies IOverlayView from an OverlayViewImpl via ServiceModule.provideOverlayView. It
 * implements the raw Factory type, so get() returns Object and the typed work lives in
 * provideOverlayView(); the static proxyProvideOverlayView does the same for a view the caller
 * supplies.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.impl.view.OverlayViewImpl;
import com.cyvaren.mobile.sdk._internal.view.IOverlayView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OverlayViewFactory implements Factory {

	private final ServiceModule module;
	private final Provider<OverlayViewImpl> provider;

	public OverlayViewFactory(ServiceModule module, Provider<OverlayViewImpl> provider) {
		this.module = module;
		this.provider = provider;
	}

	public static OverlayViewFactory create(ServiceModule module, Provider<OverlayViewImpl> provider) {
		return new OverlayViewFactory(module, provider);
	}

	/**
	 * The return value of checkNotNull is not used; result is returned only after the check
	 * passes, so a null never escapes.
	 */
	public static IOverlayView proxyProvideOverlayView(ServiceModule module, OverlayViewImpl overlayView) {
		IOverlayView result = module.provideOverlayView(overlayView);
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8861));
		return result;
	}

	@Override
	public Object get() {
		// Callers using the raw interface receive an Object and must cast it to IOverlayView.
		return provideOverlayView();
	}

	public IOverlayView provideOverlayView() {
		IOverlayView result = module.provideOverlayView(provider.get());
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8862));
		return result;
	}

}
