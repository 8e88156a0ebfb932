/*
 * Supplies a CameraDevice by passing a CameraDeviceImpl from its provider to
 * ServiceModule.provideCameraDevice, and fails with NullPointerException on a null result. create
 * builds the factory and get forwards to provideCameraDevice. The static proxy runs the same
 * module call on a device the caller supplies.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.camera.CameraDevice;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraDeviceImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CameraDeviceFactory implements Factory {

	private final ServiceModule module;
	private final Provider<CameraDeviceImpl> provider;

	public CameraDeviceFactory(ServiceModule module, Provider<CameraDeviceImpl> provider) {
		this.module = module;
		this.provider = provider;
	}

	public static CameraDeviceFactory create(ServiceModule module, Provider<CameraDeviceImpl> provider) {
		return new CameraDeviceFactory(module, provider);
	}

	public static CameraDevice proxyProvideCameraDevice(ServiceModule module, CameraDeviceImpl device) {
		CameraDevice result = module.provideCameraDevice(device);
		Preconditions.checkNotNull(result, pssssqh.n_2.a(7886));
		return result;
	}

	@Override
	public Object get() {
		return provideCameraDevice();
	}

	public CameraDevice provideCameraDevice() {
		// Each call asks the provider again and calls the module again; this class keeps no
		// result.
		CameraDevice result = module.provideCameraDevice(provider.get());
		Preconditions.checkNotNull(result, pssssqh.n_2.a(7887));
		return result;
	}

}
