/*
 * Dagger factory returning a new ViewInvalidator on each get call, so each caller gets its own
 * main-thread handler and invalidation chain.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import dagger.internal.Factory;

public final class ViewInvalidatorFactory implements Factory {
  private static final ViewInvalidatorFactory INSTANCE = new ViewInvalidatorFactory();

  @Override
  public Object get() {
    return newViewInvalidator();
  }

  public ViewInvalidator newViewInvalidator() {
    return new ViewInvalidator();
  }

  public static ViewInvalidatorFactory getInstance() {
    return INSTANCE;
  }
}
