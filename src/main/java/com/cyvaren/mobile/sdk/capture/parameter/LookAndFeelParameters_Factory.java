package com.cyvaren.mobile.sdk.capture.parameter;

import dagger.internal.Factory;

/**
 * Supplies LookAndFeelParameters to Dagger: create returns the one shared factory, and each get
 * call builds a new default LookAndFeelParameters.
 */
public final class LookAndFeelParameters_Factory implements Factory<LookAndFeelParameters> {
  private static final LookAndFeelParameters_Factory INSTANCE = new LookAndFeelParameters_Factory();

  public static LookAndFeelParameters_Factory create() {
    return INSTANCE;
  }

  @Override
  public LookAndFeelParameters get() {
    return new LookAndFeelParameters();
  }
}
