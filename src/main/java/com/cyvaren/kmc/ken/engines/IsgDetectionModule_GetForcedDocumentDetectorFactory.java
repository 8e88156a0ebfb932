package com.cyvaren.kmc.ken.engines;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;

import app.strings.NativeBridge;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the detector provided by IsgDetectionModule.getForcedDocumentDetector.
 */
public final class IsgDetectionModule_GetForcedDocumentDetectorFactory implements Factory<IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult>> {
  private final IsgDetectionModule module;
  private final Provider<ForcedIsgDocumentDetector> provider;

  public IsgDetectionModule_GetForcedDocumentDetectorFactory(IsgDetectionModule module, Provider<ForcedIsgDocumentDetector> provider)  {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> get() {
    // Each call asks the provider for a fresh ForcedIsgDocumentDetector and lets the module build the
    // returned detector from it.
    IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> provided = module.getForcedDocumentDetector(provider.get());
    // A null from the module fails here with NullPointerException instead of being injected.
    Preconditions.checkNotNull(provided, NativeBridge.decode(4028));
    return provided;
  }

  public static IsgDetectionModule_GetForcedDocumentDetectorFactory create(IsgDetectionModule module, Provider<ForcedIsgDocumentDetector> provider) {
    return new IsgDetectionModule_GetForcedDocumentDetectorFactory(module, provider);
  }

  /**
   * Takes Object so callers need not name the parameter type; anything that is not a
   * ForcedIsgDocumentDetector throws ClassCastException at the cast.
   */
  public static IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> proxyGetForcedDocumentDetector(IsgDetectionModule instance, Object arg0) {
    IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> result = instance.getForcedDocumentDetector((ForcedIsgDocumentDetector)arg0);
    Preconditions.checkNotNull(result, NativeBridge.decode(4027));
    return result;
  }
}
