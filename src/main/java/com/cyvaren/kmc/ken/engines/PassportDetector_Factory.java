/*
 * create always returns one shared factory, while each get builds a new PassportDetector, whose
 * constructor runs the license check and can throw.
 */
package com.cyvaren.kmc.ken.engines;

import dagger.internal.Factory;

/**
 * Creates a detector for passports using {@link PassportDetector} implementation.
 */
public final class PassportDetector_Factory implements Factory<PassportDetector> {
  private static final PassportDetector_Factory INSTANCE = new PassportDetector_Factory();

  @Override
  public PassportDetector get() {
    return new PassportDetector();
  }

  public static PassportDetector_Factory create() {
 	return  INSTANCE;  
  }
}
