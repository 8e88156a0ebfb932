package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.camera.Camera;
import com.cyvaren.mobile.sdk._internal.camera.CameraSettings;
import com.cyvaren.mobile.sdk._internal.impl.camera.focus.FocusController;

/**
 * Every get() call resolves all five providers again and builds a new CameraController from them,
 * in constructor order.
 */
public final class CameraControllerFactory implements g.c.b {
  private final i.a.a<Camera> cameraProvider;
  private final i.a.a<PreviewSizeSelector> previewSizeSelectorProvider;
  private final i.a.a<IBus> busProvider;
  private final i.a.a<CameraSettings> settingsProvider;
  private final i.a.a<FocusController> focusProvider;

  public CameraControllerFactory(i.a.a<Camera> cameraProvider,
      i.a.a<PreviewSizeSelector> previewSizeSelectorProvider, i.a.a<IBus> busProvider,
      i.a.a<CameraSettings> settingsProvider, i.a.a<FocusController> focusProvider) {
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
    return new CameraController(cameraProvider.get(), previewSizeSelectorProvider.get(), busProvider.get(), settingsProvider.get(), focusProvider.get());
  }

  public static CameraControllerFactory create(i.a.a<Camera> cameraProvider,
      i.a.a<PreviewSizeSelector> previewSizeSelectorProvider, i.a.a<IBus> busProvider,
      i.a.a<CameraSettings> settingsProvider, i.a.a<FocusController> focusProvider) {
    return new CameraControllerFactory(cameraProvider, previewSizeSelectorProvider, busProvider, settingsProvider, focusProvider);
  }
}
