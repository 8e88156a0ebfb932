/*
 * Supplies CheckDetector instances through Dagger's Factory interface: one shared, stateless
 * factory whose get() builds a new detector on every call.
 */
package com.cyvaren.kmc.ken.engines;

import dagger.internal.Factory;

public final class CheckDetector_Factory implements Factory<CheckDetector> {
  private static final CheckDetector_Factory INSTANCE = new CheckDetector_Factory();

  public static CheckDetector_Factory create() {
    return INSTANCE;
  }

  @Override
  public CheckDetector get() {
    return new CheckDetector();
  }
}
