/*
 * Dagger factory that builds a new ImageByteConverter on each get call, pulling the ImageLoaderApi
 * from the provider every time; create is a static shorthand for the constructor.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import com.cyvaren.mobile.sdk._internal.ImageLoaderApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ImageByteConverterFactory implements
    Factory {
  private final Provider<ImageLoaderApi> loaderProvider;

  public ImageByteConverterFactory(
      Provider<ImageLoaderApi> loaderProvider) {
    this.loaderProvider = loaderProvider;
  }

  @Override
  public Object get() {
    return newByteConverter();
  }

  public ImageByteConverter newByteConverter() {
    return new ImageByteConverter(loaderProvider.get());
  }

  public static ImageByteConverterFactory create(
      Provider<ImageLoaderApi> loaderProvider) {
    return new ImageByteConverterFactory(loaderProvider);
  }
}
