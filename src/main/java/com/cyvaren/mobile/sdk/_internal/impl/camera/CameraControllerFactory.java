/*
 * Dagger factory that builds a CameraController from five providers: a camera, a
 * PreviewSizeSelector, a bus, camera settings and a focus controller. Each get() or
 * createCameraController() call asks every provider for a value again and returns a new
 * controller, so whether those values are shared between controllers depends on the providers
 * passed in. The static create() only wraps the constructor, so a factory can be built from the
 * same five providers.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.camera.Camera;
import com.cyvaren.mobile.sdk._internal.camera.CameraSettings;
import com.cyvaren.mobile.sdk._internal.impl.camera.focus.FocusController;

public final class CameraControllerFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<Camera> cameraProvider;
  private final javax.inject.Provider<PreviewSizeSelector> previewSizeSelectorProvider;
  private final javax.inject.Provider<IBus> busProvider;
  private final javax.inject.Provider<CameraSettings> settingsProvider;
  private final javax.inject.Provider<FocusController> focusProvider;

  public CameraControllerFactory(javax.inject.Provider<Camera> cameraProvider,
      javax.inject.Provider<PreviewSizeSelector> previewSizeSelectorProvider, javax.inject.Provider<IBus> busProvider,
      javax.inject.Provider<CameraSettings> settingsProvider, javax.inject.Provider<FocusController> focusProvider) {
    this.cameraProvider = cameraProvider;
    this.previewSizeSelectorProvider = previewSizeSelectorProvider;
    this.busProvider = busProvider;
    this.settingsProvider = settingsProvider;
    this.focusProvider = focusProvider;
  }

  @Override
  public Object get() {
    return createCameraController();
  }

  public CameraController createCameraController() {
    // The arguments are fetched in constructor order, and a new controller is built on every call.
    return new CameraController(cameraProvider.get(), previewSizeSelectorProvider.get(), busProvider.get(), settingsProvider.get(), focusProvider.get());
  }

  public static CameraControllerFactory create(javax.inject.Provider<Camera> cameraProvider,
      javax.inject.Provider<PreviewSizeSelector> previewSizeSelectorProvider, javax.inject.Provider<IBus> busProvider,
      javax.inject.Provider<CameraSettings> settingsProvider, javax.inject.Provider<FocusController> focusProvider) {
    return new CameraControllerFactory(cameraProvider, previewSizeSelectorProvider, busProvider, settingsProvider, focusProvider);
  }
}
