/*
 * Dagger factory for UsFieldFormatStep; each get or createStep call takes a FieldFilter and a
 * FieldFormatter from their providers and builds a new step, so any sharing of those collaborators
 * depends on the provider bindings. The static create method only stores the two providers, and
 * get returns the result of createStep as Object.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk.fields.FieldFilter;
import com.cyvaren.mobile.sdk.format.FieldFormatter;

public final class UsFieldFormatStep_Factory implements dagger.internal.Factory {
  private final javax.inject.Provider<FieldFilter> processorProvider;

  private final javax.inject.Provider<FieldFormatter> formatterProvider;

  public UsFieldFormatStep_Factory(javax.inject.Provider<FieldFilter> processorProvider,
      javax.inject.Provider<FieldFormatter> formatterProvider) {
    this.processorProvider = processorProvider;
    this.formatterProvider = formatterProvider;
  }

  @Override
  public Object get() {
    return createStep();
  }

  public UsFieldFormatStep createStep() {
    return new UsFieldFormatStep(processorProvider.get(), formatterProvider.get());
  }

  public static UsFieldFormatStep_Factory create(javax.inject.Provider<FieldFilter> processorProvider,
      javax.inject.Provider<FieldFormatter> formatterProvider) {
    return new UsFieldFormatStep_Factory(processorProvider, formatterProvider);
  }
}
