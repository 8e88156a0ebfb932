/*
 * Yields an ICheckExtractionServer for Dagger by passing the KtaCheckExtractor from its provider
 * to CheckCaptureModule.getIExtractionServerKta and refusing a null result.
 */
package com.cyvaren.mobile.sdk.capture.check;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class CheckCaptureModule_GetIExtractionServerKtaFactory implements Factory<ICheckExtractionServer> {
  private final CheckCaptureModule module;

  private final Provider<KtaCheckExtractor> provider;

  public CheckCaptureModule_GetIExtractionServerKtaFactory(CheckCaptureModule module, Provider<KtaCheckExtractor> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ICheckExtractionServer get() {
    // The extractor is resolved and passed to the module on each call, with nothing cached; a null
    // return throws NullPointerException with a message looked up by id.
    ICheckExtractionServer result = Preconditions.checkNotNull(module.getIExtractionServerKta(provider.get()), NativeBridge.getString(12457));
    return result;
  }

  public static CheckCaptureModule_GetIExtractionServerKtaFactory create(CheckCaptureModule module, Provider<KtaCheckExtractor> provider) {
    // Only captures the module and provider.
    return new CheckCaptureModule_GetIExtractionServerKtaFactory(module, provider);
  }

  /**
   * Calls {@link CheckCaptureModule#getIExtractionServerKta} and fails if it returns null.
   */
  public static ICheckExtractionServer proxyGetIExtractionServerKta(CheckCaptureModule instance, KtaCheckExtractor ktaCheckExtractor) {
    // For an extractor the caller already holds; same null check, different message id.
    return Preconditions.checkNotNull(instance.getIExtractionServerKta(ktaCheckExtractor), NativeBridge.getString(12456));
  }
}
