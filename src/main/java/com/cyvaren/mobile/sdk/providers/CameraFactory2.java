/*
 * Produces a Camera by handing the ServiceModule.ServiceHolder from its provider to
 * ServiceModule.provideCamera, and turns a null result into a NullPointerException. The static
 * proxy does the same with a holder the caller passes in.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.camera.Camera;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CameraFactory2 implements Factory {

	private final ServiceModule module;
	private final Provider<ServiceModule.ServiceHolder> provider;

	public CameraFactory2(ServiceModule module, Provider<ServiceModule.ServiceHolder> provider) {
		this.module = module;
		this.provider = provider;
	}

	public static CameraFactory2 create(ServiceModule module, Provider<ServiceModule.ServiceHolder> provider) {
		return new CameraFactory2(module, provider);
	}

	public static Camera proxyProvideCamera(ServiceModule module, ServiceModule.ServiceHolder holder) {
		Camera result = module.provideCamera(holder);
		// checkNotNull throws NullPointerException with the given message when the module yields
		// null, so null is never returned.
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8820));
		return result;
	}

	@Override
	public Object get() {
		return provideCamera();
	}

	public Camera provideCamera() {
		Camera result = module.provideCamera(provider.get());
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8821));
		return result;
	}

}
