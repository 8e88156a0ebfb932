/*
 * Dagger factory whose get returns a new ImageLoader on each call; the factory is a single shared
 * instance.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import dagger.internal.Factory;

public final class ImageLoaderFactory implements Factory {
  private static final ImageLoaderFactory INSTANCE = new ImageLoaderFactory();

  @Override
  public Object get() {
    return newImageLoader();
  }

  public ImageLoader newImageLoader() {
    return new ImageLoader();
  }

  public static ImageLoaderFactory getInstance() {
    return INSTANCE;
  }
}
