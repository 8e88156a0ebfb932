/*
 * Stateless Dagger factory shared through one static instance; each get or createProcessor call
 * returns a new ImageUtils.
 */
package com.cyvaren.mobile.sdk.pipeline;

public final class KProcessor_Factory implements dagger.internal.Factory {
  private static final KProcessor_Factory INSTANCE = new KProcessor_Factory();

  @Override
  public Object get() {
    return createProcessor();
  }

  public ImageUtils createProcessor() {
    return new ImageUtils();
  }

  public static KProcessor_Factory getInstance() {
    return INSTANCE;
  }
}
