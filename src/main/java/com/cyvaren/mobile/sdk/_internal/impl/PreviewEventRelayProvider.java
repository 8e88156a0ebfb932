package com.cyvaren.mobile.sdk._internal.impl;

import com.cyvaren.mobile.sdk._internal.IBus;

/**
 * Dagger factory that builds a new PreviewEventRelay from the bus provider on each get or newRelay
 * call. Each relay subscribes in its constructor, so with several instances one preview event is
 * relayed once per instance.
 */
public final class PreviewEventRelayProvider implements dagger.internal.Factory {
  private final javax.inject.Provider<IBus> busProvider;

  public PreviewEventRelayProvider(javax.inject.Provider<IBus> busProvider) {
    this.busProvider = busProvider;
  }

  @Override
  public Object get() {
    return newRelay();
  }

  public static PreviewEventRelayProvider create(javax.inject.Provider<IBus> busProvider) {
    return new PreviewEventRelayProvider(busProvider);
  }

  public PreviewEventRelay newRelay() {
    return new PreviewEventRelay(busProvider.get());
  }
}
