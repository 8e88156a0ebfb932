/*
 * Dagger factory, shared through instance(), that creates a new ExceptionSafeBus on each get or
 * newBus call, each with its own registrations.
 */
package com.cyvaren.mobile.sdk._internal.impl;

public final class ExceptionSafeBusProvider implements dagger.internal.Factory {
  private static final ExceptionSafeBusProvider INSTANCE = new ExceptionSafeBusProvider();

  @Override
  public Object get() {
    return newBus();
  }

  public static ExceptionSafeBusProvider instance() {
    return INSTANCE;
  }

  public ExceptionSafeBus newBus() {
    return new ExceptionSafeBus();
  }
}
