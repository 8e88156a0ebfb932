/*
 * Creates a Capture from a GuidanceHelper through ServiceModule.provideCapture, and throws
 * NullPointerException if the module returns null. get draws the helper from its provider each
 * time, while the static proxy accepts one directly.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.capture.Capture;
import com.cyvaren.mobile.sdk.capturecontrol.GuidanceHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CaptureFactory2 implements Factory {

	private final ServiceModule module;
	private final Provider<GuidanceHelper> provider;

	public CaptureFactory2(ServiceModule module, Provider<GuidanceHelper> provider) {
		this.module = module;
		this.provider = provider;
	}

	public static CaptureFactory2 create(ServiceModule module, Provider<GuidanceHelper> provider) {
		return new CaptureFactory2(module, provider);
	}

	public static Capture proxyProvideCapture(ServiceModule module, GuidanceHelper helper) {
		Capture result = module.provideCapture(helper);
		Preconditions.checkNotNull(result, pssssqh.n_2.a(7854));
		return result;
	}

	@Override
	public Object get() {
		return provideCapture();
	}

	public Capture provideCapture() {
		// Nothing is stored between calls, so repeated get calls repeat both the provider lookup
		// and the module call.
		Capture result = module.provideCapture(provider.get());
		Preconditions.checkNotNull(result, pssssqh.n_2.a(7855));
		return result;
	}

}
