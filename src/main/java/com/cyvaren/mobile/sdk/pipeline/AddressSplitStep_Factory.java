package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk._internal.extraction.id.StringSimilarity;

/**
 * Creates a new step on every get(); host and matcher are fetched from their providers each time.
 */
public final class AddressSplitStep_Factory implements g.c.b {
  private final i.a.a<AddressSplitStep.AddressHost> hostProvider;

  private final i.a.a<StringSimilarity> matcherProvider;

  public AddressSplitStep_Factory(i.a.a<AddressSplitStep.AddressHost> hostProvider,
      i.a.a<StringSimilarity> matcherProvider) {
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

  /**
   * Static helper equivalent to calling the constructor.
   */
  public static AddressSplitStep_Factory create(i.a.a<AddressSplitStep.AddressHost> hostProvider,
      i.a.a<StringSimilarity> matcherProvider) {
    return new AddressSplitStep_Factory(hostProvider, matcherProvider);
  }
}
