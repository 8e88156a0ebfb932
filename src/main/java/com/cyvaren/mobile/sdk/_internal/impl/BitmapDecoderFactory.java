/*
 * Dagger factory whose get returns a new BitmapDecoder on each call; the factory itself is a
 * single shared instance with no state.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import dagger.internal.Factory;

public final class BitmapDecoderFactory implements Factory {
  private static final BitmapDecoderFactory INSTANCE = new BitmapDecoderFactory();

  @Override
  public Object get() {
    return newBitmapDecoder();
  }

  public BitmapDecoder newBitmapDecoder() {
    return new BitmapDecoder();
  }

  public static BitmapDecoderFactory getInstance() {
    return INSTANCE;
  }
}
