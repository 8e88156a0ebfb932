/*
 * Supplies the ILicenseOverlayView interface by passing a LicenseOverlayView from its provider to
 * ServiceModule.provideLicenseOverlayView, and turns a null result into a NullPointerException.
 * The static proxy repeats the call for a view the caller already holds. No instance is kept, so
 * each get repeats the module call.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.kmc.kui.uicontrols.captureanimations.ILicenseOverlayView;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.LicenseOverlayView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LicenseOverlayViewFactory implements Factory {

	private final ServiceModule module;
	private final Provider<LicenseOverlayView> provider;

	public LicenseOverlayViewFactory(ServiceModule module, Provider<LicenseOverlayView> provider) {
		this.module = module;
		this.provider = provider;
	}

	public static LicenseOverlayViewFactory create(ServiceModule module, Provider<LicenseOverlayView> provider) {
		return new LicenseOverlayViewFactory(module, provider);
	}

	public static ILicenseOverlayView proxyProvideLicenseOverlayView(ServiceModule module, LicenseOverlayView view) {
		ILicenseOverlayView result = module.provideLicenseOverlayView(view);
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8727));
		return result;
	}

	@Override
	public Object get() {
		return provideLicenseOverlayView();
	}

	public ILicenseOverlayView provideLicenseOverlayView() {
		// The concrete LicenseOverlayView goes in, and the module decides which
		// ILicenseOverlayView comes out.
		ILicenseOverlayView result = module.provideLicenseOverlayView(provider.get());
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8728));
		return result;
	}

}
