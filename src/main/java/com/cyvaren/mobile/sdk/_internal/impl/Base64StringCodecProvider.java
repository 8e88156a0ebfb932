/*
 * Dagger factory, shared through instance(), that creates a new Base64StringCodec on every get or
 * newCodec call.
 */
package com.cyvaren.mobile.sdk._internal.impl;

public final class Base64StringCodecProvider implements dagger.internal.Factory {
  private static final Base64StringCodecProvider INSTANCE = new Base64StringCodecProvider();

  @Override
  public Object get() {
    return newCodec();
  }

  public static Base64StringCodecProvider instance() {
    return INSTANCE;
  }

  public Base64StringCodec newCodec() {
    return new Base64StringCodec();
  }
}
