/*
 * Builds a PreviewFrameListener by handing a CameraPreviewDispatcher and a PreviewLevelTracker to
 * ServiceModule.provideCameraController, and throws NullPointerException if the module returns
 * null. The instance path draws both arguments from its two providers on each get, while the
 * static proxy takes them directly. No result is cached, so every get calls the module again.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.camera.PreviewFrameListener;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraPreviewDispatcher;
import com.cyvaren.mobile.sdk._internal.impl.camera.PreviewLevelTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CameraControllerFactory2 implements Factory {

	private final ServiceModule module;
	private final Provider<CameraPreviewDispatcher> firstProvider;
	private final Provider<PreviewLevelTracker> secondProvider;

	public CameraControllerFactory2(ServiceModule module, Provider<CameraPreviewDispatcher> firstProvider,
			Provider<PreviewLevelTracker> secondProvider) {
		this.module = module;
		this.firstProvider = firstProvider;
		this.secondProvider = secondProvider;
	}

	public static PreviewFrameListener proxyProvideCameraController(ServiceModule module,
			CameraPreviewDispatcher dispatcher, PreviewLevelTracker tracker) {
		PreviewFrameListener result = module.provideCameraController(dispatcher, tracker);
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8803));
		return result;
	}

	public static CameraControllerFactory2 create(ServiceModule module, Provider<CameraPreviewDispatcher> firstProvider,
			Provider<PreviewLevelTracker> secondProvider) {
		return new CameraControllerFactory2(module, firstProvider, secondProvider);
	}

	@Override
	public Object get() {
		return provideCameraController();
	}

	public PreviewFrameListener provideCameraController() {
		// Java evaluates arguments left to right, so the dispatcher is fetched before the tracker,
		// and both are in hand before the module is called.
		PreviewFrameListener result = module.provideCameraController(firstProvider.get(), secondProvider.get());
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8804));
		return result;
	}

}
