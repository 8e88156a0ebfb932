package com.cyvaren.mobile.sdk.capture.parameter;

import dagger.internal.Factory;

/**
 * Supplies ExtractionParameters to Dagger: create returns the one shared factory, and each get
 * call builds a new default ExtractionParameters.
 */
public final class ExtractionParameters_Factory implements Factory<ExtractionParameters> {
  private static final ExtractionParameters_Factory INSTANCE = new ExtractionParameters_Factory();

  public static ExtractionParameters_Factory create() {
    return INSTANCE;
  }

  @Override
  public ExtractionParameters get() {
    return new ExtractionParameters();
  }
}
