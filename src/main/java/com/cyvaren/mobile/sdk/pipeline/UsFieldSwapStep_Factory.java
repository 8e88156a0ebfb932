/*
 * Dagger factory that builds a new UsFieldSwapStep around the FieldFinder from its provider on
 * each get or createStep call; the static create method only stores that provider for later calls.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk._internal.extraction.id.FieldFinder;

public final class UsFieldSwapStep_Factory implements dagger.internal.Factory {
  private final javax.inject.Provider<FieldFinder> fieldFinderProvider;

  public UsFieldSwapStep_Factory(javax.inject.Provider<FieldFinder> fieldFinderProvider) {
    this.fieldFinderProvider = fieldFinderProvider;
  }

  @Override
  public Object get() {
    return createStep();
  }

  public UsFieldSwapStep createStep() {
    return new UsFieldSwapStep(fieldFinderProvider.get());
  }

  public static UsFieldSwapStep_Factory create(javax.inject.Provider<FieldFinder> fieldFinderProvider) {
    return new UsFieldSwapStep_Factory(fieldFinderProvider);
  }
}
