/*
 * Dagger factory that builds a new AddressStep from the FieldFinder its provider supplies on each
 * get or createStep call; the static create method only captures the provider for later calls.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk._internal.extraction.id.FieldFinder;

public final class AddressStep_Factory implements dagger.internal.Factory {
  private final javax.inject.Provider<FieldFinder> fieldFinderProvider;

  public AddressStep_Factory(javax.inject.Provider<FieldFinder> fieldFinderProvider) {
    this.fieldFinderProvider = fieldFinderProvider;
  }

  @Override
  public Object get() {
    return createStep();
  }

  public AddressStep createStep() {
    return new AddressStep(fieldFinderProvider.get());
  }

  public static AddressStep_Factory create(javax.inject.Provider<FieldFinder> fieldFinderProvider) {
    return new AddressStep_Factory(fieldFinderProvider);
  }
}
