package com.cyvaren.mobile.sdk.location;

import dagger.internal.Factory;

/**
 * Stateless factory shared through INSTANCE. Every get() builds a new YuvGrayscaleConverter.
 */
public final class YuvGrayscaleConverterFactory implements Factory {
  private static final YuvGrayscaleConverterFactory INSTANCE = new YuvGrayscaleConverterFactory();

  public static YuvGrayscaleConverterFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public Object get() {
    return create();
  }

  public YuvGrayscaleConverter create() {
    return new YuvGrayscaleConverter();
  }
}
