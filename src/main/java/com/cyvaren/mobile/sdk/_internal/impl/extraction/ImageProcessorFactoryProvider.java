/*
 * Supplies ImageProcessorFactoryImpl instances for injection: each get call asks the wrapped
 * provider for a ProfileSource and builds a new factory around it.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction;

import com.cyvaren.mobile.sdk._internal.extraction.ProfileSource;

public final class ImageProcessorFactoryProvider implements dagger.internal.Factory {
  private final javax.inject.Provider<ProfileSource> provider;

  public ImageProcessorFactoryProvider(javax.inject.Provider<ProfileSource> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return createImageProcessorFactory();
  }

  public static ImageProcessorFactoryProvider create(javax.inject.Provider<ProfileSource> provider) {
    return new ImageProcessorFactoryProvider(provider);
  }

  /**
   * The provider is queried on every call, so whether factories share one ProfileSource depends on
   * that provider.
   */
  public ImageProcessorFactoryImpl createImageProcessorFactory() {
    return new ImageProcessorFactoryImpl(provider.get());
  }
}
