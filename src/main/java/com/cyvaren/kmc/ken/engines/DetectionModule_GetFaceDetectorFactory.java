/*
 * Adapts DetectionModule.provideFaceDetector to Dagger's Factory so an IFaceDetector can be
 * injected. get() pulls a DefaultFaceDetector from the provider and passes it through the module.
 * It rejects a null result with Preconditions.checkNotNull, whose message comes from NativeBridge.
 * The static proxy does the same for a caller that already holds a module and a detector.
 */
package com.cyvaren.kmc.ken.engines;

import com.cyvaren.mobile.sdk._internal.detection.IFaceDetector;
import com.cyvaren.kmc.ken.engines.DefaultFaceDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

/**
 * Resolves the face detector on each get() and keeps no reference to it. Whether
 * instances repeat depends only on the provider's scope.
 */
public final class DetectionModule_GetFaceDetectorFactory implements Factory<IFaceDetector> {
  private final DetectionModule module;

  private final Provider<DefaultFaceDetector> faceDetectorProvider;

  public DetectionModule_GetFaceDetectorFactory(DetectionModule module,
      Provider<DefaultFaceDetector> faceDetectorProvider) {
    this.module = module;
    this.faceDetectorProvider = faceDetectorProvider;
  }

  @Override
  public IFaceDetector get() {
    return Preconditions.checkNotNull(module.provideFaceDetector(faceDetectorProvider.get()), NativeBridge.get(8985));
  }

  public static DetectionModule_GetFaceDetectorFactory create(DetectionModule module,
      Provider<DefaultFaceDetector> faceDetectorProvider) {
    return new DetectionModule_GetFaceDetectorFactory(module, faceDetectorProvider);
  }

  /**
   * Same null check as get(), but with a caller-supplied detector and module, so no provider is
   * consulted.
   */
  public static IFaceDetector proxyGetFaceDetector(DetectionModule instance,
      DefaultFaceDetector faceDetector) {
    return Preconditions.checkNotNull(instance.provideFaceDetector(faceDetector), NativeBridge.get(8984));
  }
}
