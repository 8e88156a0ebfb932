/*
 * Dagger factory, shared as one instance through instance(), that returns a new
 * Base64BitmapDecoder on every get or newDecoder call.
 */
package com.cyvaren.mobile.sdk._internal.impl;

public final class Base64BitmapDecoderProvider implements dagger.internal.Factory {
  private static final Base64BitmapDecoderProvider INSTANCE = new Base64BitmapDecoderProvider();

  @Override
  public Object get() {
    return newDecoder();
  }

  public static Base64BitmapDecoderProvider instance() {
    return INSTANCE;
  }

  public Base64BitmapDecoder newDecoder() {
    return new Base64BitmapDecoder();
  }
}
