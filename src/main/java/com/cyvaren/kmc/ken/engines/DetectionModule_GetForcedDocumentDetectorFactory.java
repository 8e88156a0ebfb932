/*
 * Exposes DetectionModule.selectDocumentDetector as a Dagger Factory for the document-detector
 * interface. It holds the module and both candidate providers. It hands the providers themselves,
 * not their values, to the module, so the device-model selection happens inside each get() and
 * only the chosen detector is built. A null selection fails through Preconditions.checkNotNull.
 */
package com.cyvaren.kmc.ken.engines;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class DetectionModule_GetForcedDocumentDetectorFactory implements Factory<IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult>> {
  private final DetectionModule module;

  private final Provider<IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult>> gpuDetectorProvider;

  private final Provider<IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult>> isgDetectorProvider;

  public DetectionModule_GetForcedDocumentDetectorFactory(DetectionModule module,
      Provider<IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult>> gpuDetectorProvider,
      Provider<IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult>> isgDetectorProvider) {
    this.module = module;
    this.gpuDetectorProvider = gpuDetectorProvider;
    this.isgDetectorProvider = isgDetectorProvider;
  }

  @Override
  public IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> get() {
    // The module keeps no result, so every get() repeats the model comparison and calls the chosen
    // provider's get() again.
    return Preconditions.checkNotNull(module.selectDocumentDetector(gpuDetectorProvider, isgDetectorProvider), NativeBridge.get(15428));
  }

  public static DetectionModule_GetForcedDocumentDetectorFactory create(DetectionModule module,
      Provider<IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult>> gpuDetectorProvider,
      Provider<IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult>> isgDetectorProvider) {
    return new DetectionModule_GetForcedDocumentDetectorFactory(module, gpuDetectorProvider, isgDetectorProvider);
  }

  /**
   * Static form for callers with their own module instance; it ignores any stored providers and
   * uses the ones passed in.
   */
  public static IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> proxyGetForcedDocumentDetector(
      DetectionModule instance,
      Provider<IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult>> gpuDetectorProvider,
      Provider<IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult>> isgDetectorProvider) {
    return Preconditions.checkNotNull(instance.selectDocumentDetector(gpuDetectorProvider, isgDetectorProvider), NativeBridge.get(15427));
  }
}
