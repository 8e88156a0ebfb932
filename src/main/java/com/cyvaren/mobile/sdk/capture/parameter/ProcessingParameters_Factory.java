package com.cyvaren.mobile.sdk.capture.parameter;

import dagger.internal.Factory;

/**
 * Supplies ProcessingParameters to Dagger: create returns the one shared factory, and each get
 * call builds a new default ProcessingParameters.
 */
public final class ProcessingParameters_Factory implements Factory<ProcessingParameters> {
  private static final ProcessingParameters_Factory INSTANCE = new ProcessingParameters_Factory();

  public static ProcessingParameters_Factory create() {
    return INSTANCE;
  }

  @Override
  public ProcessingParameters get() {
    return new ProcessingParameters();
  }
}
