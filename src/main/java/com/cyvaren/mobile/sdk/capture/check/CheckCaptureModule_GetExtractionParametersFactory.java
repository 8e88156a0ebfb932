/*
 * Provides ExtractionParameters to Dagger by passing the value from another provider through
 * CheckCaptureModule.getExtractionParameters and refusing a null result.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class CheckCaptureModule_GetExtractionParametersFactory implements Factory<ExtractionParameters> {
  private final CheckCaptureModule module;

  private final Provider<ExtractionParameters> provider;

  public CheckCaptureModule_GetExtractionParametersFactory(CheckCaptureModule module, Provider<ExtractionParameters> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ExtractionParameters get() {
    // Each call resolves the provider again and calls the module again, with no caching in this
    // factory; a null result makes checkNotNull throw NullPointerException with a message read
    // from NativeBridge by id.
    ExtractionParameters result = Preconditions.checkNotNull(module.getExtractionParameters(provider.get()), NativeBridge.getString(7130));
    return result;
  }

  public static CheckCaptureModule_GetExtractionParametersFactory create(CheckCaptureModule module, Provider<ExtractionParameters> provider) {
    // Returns a new factory on each call; it keeps only the module and provider references.
    return new CheckCaptureModule_GetExtractionParametersFactory(module, provider);
  }

  /**
   * Calls {@link CheckCaptureModule#getExtractionParameters} and fails if it returns null.
   */
  public static ExtractionParameters proxyGetExtractionParameters(CheckCaptureModule instance, ExtractionParameters instance2) {
    // Same null check as get, but for an argument the caller has already resolved, with its own
    // message id.
    return Preconditions.checkNotNull(instance.getExtractionParameters(instance2), NativeBridge.getString(7129));
  }
}
