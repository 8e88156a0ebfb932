package com.cyvaren.mobile.sdk.location;

import dagger.internal.Factory;

/**
 * Stateless factory shared through INSTANCE. Every get() builds a new AccountQuery.
 */
public final class SingletonProvider implements Factory {
  private static final SingletonProvider INSTANCE = new SingletonProvider();

  public static SingletonProvider getInstance() {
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
