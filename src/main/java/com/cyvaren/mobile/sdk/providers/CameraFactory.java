package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.camera.Camera;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraImpl;

public final class CameraFactory implements g.c.b<Camera> {
  private final ServiceModule module;

  private final i.a.a<CameraImpl> provider;

  public CameraFactory(ServiceModule module, i.a.a<CameraImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Callers get the Camera type, and CameraImpl is needed only as input.
   */
  public static Camera provideCamera(ServiceModule module, CameraImpl cameraImpl) {
    return g.c.d_2.a(module.provideCamera(cameraImpl), pssssqh.n_2.a(8615));
  }

  public static CameraFactory create(ServiceModule module, i.a.a<CameraImpl> provider) {
    return new CameraFactory(module, provider);
  }

  /**
   * Fetches CameraImpl from the provider on every call, with no caching here.
   */
  @Override
  public Camera get() {
    return g.c.d_2.a(module.provideCamera(provider.get()), pssssqh.n_2.a(8616));
  }
}
