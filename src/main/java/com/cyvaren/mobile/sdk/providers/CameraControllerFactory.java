/*
 * Supplies a CameraController to Dagger by passing the CameraControllerImpl from the injected
 * provider to ServiceModule.provideCameraController, and refuses a null result so callers never
 * receive null.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.camera.CameraController;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraControllerImpl;

public final class CameraControllerFactory implements dagger.internal.Factory<CameraController> {
  private final ServiceModule module;

  /**
   * Source of the implementation instance that get() hands to the module, asked once per get()
   * call.
   */
  private final javax.inject.Provider<CameraControllerImpl> provider;

  public CameraControllerFactory(ServiceModule module,
      javax.inject.Provider<CameraControllerImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static CameraControllerFactory create(ServiceModule module,
      javax.inject.Provider<CameraControllerImpl> provider) {
    return new CameraControllerFactory(module, provider);
  }

  public static CameraController provideCameraController(ServiceModule module,
      CameraControllerImpl cameraControllerImpl) {
    // Static path for callers that already hold an implementation; if the module returns null,
    // checkNotNull throws NullPointerException with the second argument as its message.
    return dagger.internal.Preconditions.checkNotNull(module.provideCameraController(cameraControllerImpl), pssssqh.n_2.a(8801));
  }

  @Override
  public CameraController get() {
    return dagger.internal.Preconditions.checkNotNull(module.provideCameraController(provider.get()), pssssqh.n_2.a(8802));
  }
}
