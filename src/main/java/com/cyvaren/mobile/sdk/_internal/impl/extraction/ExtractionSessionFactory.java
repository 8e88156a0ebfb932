/*
 * Keeps a single shared factory whose get delegates to createSession, returning a fresh
 * ExtractionSession on each call rather than reusing one.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction;

public final class ExtractionSessionFactory implements dagger.internal.Factory {
  private static final ExtractionSessionFactory INSTANCE = new ExtractionSessionFactory();

  @Override
  public Object get() {
    return createSession();
  }

  public static ExtractionSessionFactory getInstance() {
    return INSTANCE;
  }

  public ExtractionSession createSession() {
    return new ExtractionSession();
  }
}
