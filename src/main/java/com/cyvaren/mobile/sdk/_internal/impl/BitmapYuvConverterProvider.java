package com.cyvaren.mobile.sdk._internal.impl;

import com.cyvaren.mobile.sdk._internal.ImageConverter;

public final class BitmapYuvConverterProvider implements g.c.b {
  private final i.a.a<ImageConverter> imageConverterProvider;

  public BitmapYuvConverterProvider(i.a.a<ImageConverter> imageConverterProvider) {
    this.imageConverterProvider = imageConverterProvider;
  }

  @Override
  public Object get() {
    return newConverter();
  }

  public static BitmapYuvConverterProvider create(i.a.a<ImageConverter> imageConverterProvider) {
    return new BitmapYuvConverterProvider(imageConverterProvider);
  }

  /**
   * Builds a new converter per call and fetches the ImageConverter each time; converters share one
   * only if the supplier returns the same object.
   */
  public BitmapYuvConverter newConverter() {
    return new BitmapYuvConverter(imageConverterProvider.get());
  }
}
