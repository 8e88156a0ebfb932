/*
 * Dagger factory returning a new ImageSettingsStore on each get call. All stores share one static
 * settings map, so they see each other's values.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import dagger.internal.Factory;

public final class ImageSettingsStoreFactory implements Factory {
  private static final ImageSettingsStoreFactory INSTANCE = new ImageSettingsStoreFactory();

  @Override
  public Object get() {
    return newImageSettingsStore();
  }

  public ImageSettingsStore newImageSettingsStore() {
    return new ImageSettingsStore();
  }

  public static ImageSettingsStoreFactory getInstance() {
    return INSTANCE;
  }
}
