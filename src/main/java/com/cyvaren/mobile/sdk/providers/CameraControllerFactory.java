package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.camera.CameraController;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraControllerImpl;

public final class CameraControllerFactory implements g.c.b<CameraController> {
  private final ServiceModule module;

  private final i.a.a<CameraControllerImpl> provider;

  /**
   * Neither argument is checked, so a null module or provider surfaces as NullPointerException at
   * the first get() or provide call.
   */
  public CameraControllerFactory(ServiceModule module,
      i.a.a<CameraControllerImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static CameraControllerFactory create(ServiceModule module,
      i.a.a<CameraControllerImpl> provider) {
    return new CameraControllerFactory(module, provider);
  }

  /**
   * Builds from a CameraControllerImpl the caller already holds, without a factory instance.
   */
  public static CameraController provideCameraController(ServiceModule module,
      CameraControllerImpl cameraControllerImpl) {
    return g.c.d_2.a(module.provideCameraController(cameraControllerImpl), pssssqh.n_2.a(8801));
  }

  /**
   * Asks the provider on every call, and nothing is cached here.
   */
  @Override
  public CameraController get() {
    return g.c.d_2.a(module.provideCameraController(provider.get()), pssssqh.n_2.a(8802));
  }
}
