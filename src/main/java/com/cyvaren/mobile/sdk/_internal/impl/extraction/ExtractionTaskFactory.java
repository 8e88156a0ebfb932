/*
 * A single static factory instance whose get defers to createTask, which builds a new
 * ExtractionTask on every call.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction;

public final class ExtractionTaskFactory implements dagger.internal.Factory {
  private static final ExtractionTaskFactory INSTANCE = new ExtractionTaskFactory();

  @Override
  public Object get() {
    return createTask();
  }

  public static ExtractionTaskFactory getInstance() {
    return INSTANCE;
  }

  public ExtractionTask createTask() {
    return new ExtractionTask();
  }
}
