/*
 * Dagger factory for BitmapYuvConverter that is not a singleton: create wraps a given
 * ImageConverter provider, and each get or newConverter call builds a new converter, reading that
 * provider at that moment.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import com.cyvaren.mobile.sdk._internal.ImageConverter;

public final class BitmapYuvConverterProvider implements dagger.internal.Factory {
  private final javax.inject.Provider<ImageConverter> imageConverterProvider;

  public BitmapYuvConverterProvider(javax.inject.Provider<ImageConverter> imageConverterProvider) {
    this.imageConverterProvider = imageConverterProvider;
  }

  @Override
  public Object get() {
    return newConverter();
  }

  public static BitmapYuvConverterProvider create(javax.inject.Provider<ImageConverter> imageConverterProvider) {
    return new BitmapYuvConverterProvider(imageConverterProvider);
  }

  public BitmapYuvConverter newConverter() {
    return new BitmapYuvConverter(imageConverterProvider.get());
  }
}
