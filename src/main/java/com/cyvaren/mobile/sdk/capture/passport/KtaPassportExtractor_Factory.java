package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.IKtaSessionIdProviderFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds KtaPassportExtractor instances for Dagger. create wraps the two providers in a new
 * factory. Each get call then pulls a session-id provider factory and an image converter from
 * those providers and constructs a new extractor, so the factory itself never shares one extractor
 * between calls.
 */
public final class KtaPassportExtractor_Factory implements Factory<KtaPassportExtractor> {
  private final Provider<IKtaSessionIdProviderFactory> sessionIdProviderFactoryProvider;

  private final Provider<IImageToByteArray> imageToByteArrayProvider;

  public KtaPassportExtractor_Factory(
      Provider<IKtaSessionIdProviderFactory> sessionIdProviderFactoryProvider,
      Provider<IImageToByteArray> imageToByteArrayProvider) {
    this.sessionIdProviderFactoryProvider = sessionIdProviderFactoryProvider;
    this.imageToByteArrayProvider = imageToByteArrayProvider;
  }

  @Override
  public KtaPassportExtractor get() {
    // The arguments follow the constructor's order: the session-id provider factory first, then
    // the image converter.
    return new KtaPassportExtractor(
        sessionIdProviderFactoryProvider.get(), imageToByteArrayProvider.get());
  }

  public static KtaPassportExtractor_Factory create(
      Provider<IKtaSessionIdProviderFactory> sessionIdProviderFactoryProvider,
      Provider<IImageToByteArray> imageToByteArrayProvider) {
    return new KtaPassportExtractor_Factory(sessionIdProviderFactoryProvider, imageToByteArrayProvider);
  }
}
