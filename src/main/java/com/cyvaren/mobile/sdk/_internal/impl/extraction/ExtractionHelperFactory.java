/*
 * Hands out one shared factory instance whose get and createHelper build a new ExtractionHelper on
 * every call, so nothing is cached.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction;

public final class ExtractionHelperFactory implements dagger.internal.Factory {
  private static final ExtractionHelperFactory INSTANCE = new ExtractionHelperFactory();

  @Override
  public Object get() {
    return createHelper();
  }

  public static ExtractionHelperFactory getInstance() {
    return INSTANCE;
  }

  public ExtractionHelper createHelper() {
    return new ExtractionHelper();
  }
}
