/*
 * Dagger-style factory that builds a new GuidanceHelper from a context and a bus each time it is
 * asked. get, required by the Factory interface, delegates to createHelper, and of is a static
 * shorthand for the constructor.
 */
package com.cyvaren.mobile.sdk.capturecontrol;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.IBus;

public final class HelperFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<IBus> busProvider;

  public HelperFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<IBus> busProvider) {
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  /**
   * Pulls fresh values from both providers on every call, and keeps no helper instance.
   */
  public GuidanceHelper createHelper() {
    return new GuidanceHelper(
        this.contextProvider.get(),
        this.busProvider.get()
    );
  }

  public static HelperFactory of(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<IBus> busProvider) {
    return new HelperFactory(contextProvider, busProvider);
  }

  @Override
  public Object get() {
    return createHelper();
  }
}
