/*
 * Supplies Dagger with an IIdExtractionServer by passing the RttiIdExtractor taken from
 * rttiExtractorProvider to IdCaptureModule.getIIdExtractionServerRtti and rejecting a null result.
 * get() serves the object graph through its Provider. The static proxy method does the same work
 * for a caller that already holds both the module and the extractor.
 */
package com.cyvaren.mobile.sdk.capture.id;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class IdCaptureModule_GetIIdExtractionServerRttiFactory implements Factory<IIdExtractionServer> {
  private final IdCaptureModule module;

  /**
   * Queried again on every get() call, so the provider's own scoping decides whether each server
   * wraps a fresh extractor.
   */
  private final Provider<RttiIdExtractor> rttiExtractorProvider;

  public IdCaptureModule_GetIIdExtractionServerRttiFactory(IdCaptureModule module, Provider<RttiIdExtractor> rttiExtractorProvider) {
    this.module = module;
    this.rttiExtractorProvider = rttiExtractorProvider;
  }

  @Override
  public IIdExtractionServer get() {
    IIdExtractionServer iIdExtractionServerRtti =
            module.getIIdExtractionServerRtti(rttiExtractorProvider.get());
    // If the module method returns null, checkNotNull throws NullPointerException with a message
    // looked up in NativeBridge, so the graph never receives null.
    Preconditions.checkNotNull(iIdExtractionServerRtti, NativeBridge.getString(18820));
    return iIdExtractionServerRtti;
  }

  public static IdCaptureModule_GetIIdExtractionServerRttiFactory create(IdCaptureModule module,
                                                   Provider<RttiIdExtractor> rttiExtractorProvider) {
    return new IdCaptureModule_GetIIdExtractionServerRttiFactory(module, rttiExtractorProvider);
  }

  /**
   * Bypasses the Provider and applies the same null check, using a different message number.
   */
  public static IIdExtractionServer proxyGetIIdExtractionServerRtti(IdCaptureModule instance,
                                                                    RttiIdExtractor rttiExtractor) {
    IIdExtractionServer iIdExtractionServerRtti = instance.getIIdExtractionServerRtti(rttiExtractor);
    Preconditions.checkNotNull(iIdExtractionServerRtti, NativeBridge.getString(18819));
    return iIdExtractionServerRtti;
  }
}
