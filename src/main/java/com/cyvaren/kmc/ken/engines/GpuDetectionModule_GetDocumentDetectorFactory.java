/*
 * Wraps GpuDetectionModule.provideDocumentDetector as a Dagger Factory, exposing a
 * GpuDocumentDetector under the generic document-detector interface. Each get() takes a detector
 * from its provider, passes it through the module and rejects null through
 * Preconditions.checkNotNull. The static proxy does the same for a caller-supplied module and
 * detector.
 */
package com.cyvaren.kmc.ken.engines;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class GpuDetectionModule_GetDocumentDetectorFactory implements Factory<IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult>> {
  private final GpuDetectionModule module;

  /**
   * Typed to GpuDocumentDetector, not ForcedGpuDocumentDetector, so this factory never yields the
   * forced variant that provideGpuDocumentDetector returns.
   */
  private final Provider<GpuDocumentDetector> documentDetectorProvider;

  public GpuDetectionModule_GetDocumentDetectorFactory(GpuDetectionModule module,
      Provider<GpuDocumentDetector> documentDetectorProvider) {
    this.module = module;
    this.documentDetectorProvider = documentDetectorProvider;
  }

  @Override
  public IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> get() {
    return Preconditions.checkNotNull(module.provideDocumentDetector(documentDetectorProvider.get()), NativeBridge.get(16476));
  }

  public static GpuDetectionModule_GetDocumentDetectorFactory create(GpuDetectionModule module,
      Provider<GpuDocumentDetector> documentDetectorProvider) {
    return new GpuDetectionModule_GetDocumentDetectorFactory(module, documentDetectorProvider);
  }

  public static IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> proxyGetDocumentDetector(
      GpuDetectionModule instance, GpuDocumentDetector documentDetector) {
    return Preconditions.checkNotNull(instance.provideDocumentDetector(documentDetector), NativeBridge.get(16475));
  }
}
