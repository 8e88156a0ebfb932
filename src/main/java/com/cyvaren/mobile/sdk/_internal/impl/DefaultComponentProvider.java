/*
 * Dagger factory, shared through instance(), that returns a new DefaultComponent on every get or
 * newComponent call.
 */
package com.cyvaren.mobile.sdk._internal.impl;

public final class DefaultComponentProvider implements dagger.internal.Factory {
  private static final DefaultComponentProvider INSTANCE = new DefaultComponentProvider();

  @Override
  public Object get() {
    return newComponent();
  }

  public static DefaultComponentProvider instance() {
    return INSTANCE;
  }

  public DefaultComponent newComponent() {
    return new DefaultComponent();
  }
}
