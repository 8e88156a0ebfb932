/*
 * Yields an ICheckExtractionServer for Dagger by passing the RttiCheckExtractor from its provider
 * to CheckCaptureModule.getIExtractionServerRtti and refusing a null result.
 */
package com.cyvaren.mobile.sdk.capture.check;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class CheckCaptureModule_GetIExtractionServerRttiFactory implements Factory<ICheckExtractionServer> {
  private final CheckCaptureModule module;

  private final Provider<RttiCheckExtractor> provider;

  public CheckCaptureModule_GetIExtractionServerRttiFactory(CheckCaptureModule module, Provider<RttiCheckExtractor> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ICheckExtractionServer get() {
    // Each call asks the provider again and lets the module build the result anew; a null result
    // makes checkNotNull throw NullPointerException.
    ICheckExtractionServer result = Preconditions.checkNotNull(module.getIExtractionServerRtti(provider.get()), NativeBridge.getString(12768));
    return result;
  }

  public static CheckCaptureModule_GetIExtractionServerRttiFactory create(CheckCaptureModule module, Provider<RttiCheckExtractor> provider) {
    // Only captures references; the extractor is resolved later, in get.
    return new CheckCaptureModule_GetIExtractionServerRttiFactory(module, provider);
  }

  /**
   * Calls {@link CheckCaptureModule#getIExtractionServerRtti} and fails if it returns null.
   */
  public static ICheckExtractionServer proxyGetIExtractionServerRtti(CheckCaptureModule instance, RttiCheckExtractor rttiCheckExtractor) {
    // Applies the module and null check to an extractor resolved by the caller.
    return Preconditions.checkNotNull(instance.getIExtractionServerRtti(rttiCheckExtractor), NativeBridge.getString(12767));
  }
}
