/*
 * Exposes a concrete DocumentDetector as the IDocumentDetector binding through ServiceModule, so
 * code that asks for the interface gets whatever the module returns.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.kmc.ken.engines.DocumentDetector;
import com.cyvaren.kmc.ken.engines.IDocumentDetector;

public final class DocumentDetectorFactory implements dagger.internal.Factory<IDocumentDetector> {
  private final ServiceModule module;
  /**
   * Supplies the concrete detector that get() passes to the module.
   */
  private final javax.inject.Provider<DocumentDetector> provider;

  public DocumentDetectorFactory(ServiceModule module, javax.inject.Provider<DocumentDetector> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Lets code outside the component build the binding from a detector it already has, with the
   * same null check as get().
   */
  public static IDocumentDetector provideDocumentDetector(ServiceModule module, DocumentDetector documentDetector) {
    return dagger.internal.Preconditions.checkNotNull(module.provideDocumentDetector(documentDetector), pssssqh.n_2.a(8558));
  }

  public static DocumentDetectorFactory create(ServiceModule module, javax.inject.Provider<DocumentDetector> provider) {
    return new DocumentDetectorFactory(module, provider);
  }

  @Override
  public IDocumentDetector get() {
    // Order is provider first, module second, null check last; only the module's result is
    // checked, not the detector from the provider.
    return dagger.internal.Preconditions.checkNotNull(module.provideDocumentDetector(provider.get()), pssssqh.n_2.a(8559));
  }
}
