/*
 * Dagger factory for AddressSplitStep: each get or createStep call pulls a host and a
 * StringSimilarity from the providers and builds a new step, so whether steps share a host depends
 * on how those providers are bound. The static create method only stores the two providers.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk._internal.extraction.id.StringSimilarity;

public final class AddressSplitStep_Factory implements dagger.internal.Factory {
  private final javax.inject.Provider<AddressSplitStep.AddressHost> hostProvider;

  private final javax.inject.Provider<StringSimilarity> matcherProvider;

  public AddressSplitStep_Factory(javax.inject.Provider<AddressSplitStep.AddressHost> hostProvider,
      javax.inject.Provider<StringSimilarity> matcherProvider) {
    this.hostProvider = hostProvider;
    this.matcherProvider = matcherProvider;
  }

  @Override
  public Object get() {
    return createStep();
  }

  public AddressSplitStep createStep() {
    return new AddressSplitStep(hostProvider.get(), matcherProvider.get());
  }

  public static AddressSplitStep_Factory create(javax.inject.Provider<AddressSplitStep.AddressHost> hostProvider,
      javax.inject.Provider<StringSimilarity> matcherProvider) {
    return new AddressSplitStep_Factory(hostProvider, matcherProvider);
  }
}
