/*
 * Supplies the detector for DocumentDetectionSettings and DocumentDetectionResult by passing an
 * IsgDocumentDetector from the provider to IsgDetectionModule.getDocumentDetector, and rejects a
 * null answer. get is the injected path. create builds a factory from a module and a provider, and
 * proxyGetDocumentDetector makes the same module call on an instance that is passed in directly.
 */
package com.cyvaren.kmc.ken.engines;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;

import app.strings.NativeBridge;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the detector provided by IsgDetectionModule.getDocumentDetector.
 */
public final class IsgDetectionModule_GetDocumentDetectorFactory implements Factory<IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult>> {
  private final IsgDetectionModule module;
  private final Provider<IsgDocumentDetector> provider;

  public IsgDetectionModule_GetDocumentDetectorFactory(IsgDetectionModule module, Provider<IsgDocumentDetector> provider)  {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> get() {
    // The provider is asked again on every call, so whether detectors are shared depends on that
    // provider, not on this factory.
    IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> provided = module.getDocumentDetector(provider.get());
    Preconditions.checkNotNull(provided, NativeBridge.decode(7810));
    return provided;
  }

  public static IsgDetectionModule_GetDocumentDetectorFactory create(IsgDetectionModule module, Provider<IsgDocumentDetector> provider) {
    return new IsgDetectionModule_GetDocumentDetectorFactory(module, provider);
  }

  /**
   * arg0 is cast to IsgDocumentDetector, so any other type fails with ClassCastException before
   * the module is called.
   */
  public static IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> proxyGetDocumentDetector(IsgDetectionModule instance, Object arg0) {
    IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> result = instance.getDocumentDetector((IsgDocumentDetector)arg0);
    Preconditions.checkNotNull(result, NativeBridge.decode(7809));
    return result;
  }
}
