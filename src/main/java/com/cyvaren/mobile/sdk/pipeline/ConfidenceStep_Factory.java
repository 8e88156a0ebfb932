/*
 * Dagger factory for ConfidenceStep; each get or createStep call asks the host and scorer
 * providers for instances and builds a new step from them. The static create method only stores
 * both providers, and get returns the same kind of object as createStep, typed as Object.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk._internal.extraction.id.ConfidenceScorer;

public final class ConfidenceStep_Factory implements dagger.internal.Factory {
  private final javax.inject.Provider<ConfidenceStep.ConfidenceHost> hostProvider;

  private final javax.inject.Provider<ConfidenceScorer> scorerProvider;

  public ConfidenceStep_Factory(javax.inject.Provider<ConfidenceStep.ConfidenceHost> hostProvider,
      javax.inject.Provider<ConfidenceScorer> scorerProvider) {
    this.hostProvider = hostProvider;
    this.scorerProvider = scorerProvider;
  }

  @Override
  public Object get() {
    return createStep();
  }

  public ConfidenceStep createStep() {
    return new ConfidenceStep(hostProvider.get(), scorerProvider.get());
  }

  public static ConfidenceStep_Factory create(javax.inject.Provider<ConfidenceStep.ConfidenceHost> hostProvider,
      javax.inject.Provider<ConfidenceScorer> scorerProvider) {
    return new ConfidenceStep_Factory(hostProvider, scorerProvider);
  }
}
