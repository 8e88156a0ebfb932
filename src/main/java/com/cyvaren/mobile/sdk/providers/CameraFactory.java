/*
 * Produces the Camera binding for Dagger: get() pulls a CameraImpl from its provider and passes it
 * through ServiceModule.provideCamera, throwing NullPointerException if the module returns null.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.camera.Camera;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraImpl;

public final class CameraFactory implements dagger.internal.Factory<Camera> {
  private final ServiceModule module;

  private final javax.inject.Provider<CameraImpl> provider;

  public CameraFactory(ServiceModule module, javax.inject.Provider<CameraImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Same module call and null check as get(), but with a CameraImpl the caller supplies instead of
   * one from the provider.
   */
  public static Camera provideCamera(ServiceModule module, CameraImpl cameraImpl) {
    return dagger.internal.Preconditions.checkNotNull(module.provideCamera(cameraImpl), pssssqh.n_2.a(8615));
  }

  public static CameraFactory create(ServiceModule module, javax.inject.Provider<CameraImpl> provider) {
    return new CameraFactory(module, provider);
  }

  @Override
  public Camera get() {
    return dagger.internal.Preconditions.checkNotNull(module.provideCamera(provider.get()), pssssqh.n_2.a(8616));
  }
}
