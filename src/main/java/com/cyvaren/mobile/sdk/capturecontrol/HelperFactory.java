package com.cyvaren.mobile.sdk.capturecontrol;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.IBus;

/**
 * Each get() builds a new GuidanceHelper, fetching context and bus at call time; nothing is cached
 * between calls.
 */
public final class HelperFactory implements g.c.b {
  private final i.a.a<Context> contextProvider;
  private final i.a.a<IBus> busProvider;

  public HelperFactory(i.a.a<Context> contextProvider, i.a.a<IBus> busProvider) {
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  public GuidanceHelper createHelper() {
    return new GuidanceHelper(
        this.contextProvider.get(),
        this.busProvider.get()
    );
  }

  public static HelperFactory of(i.a.a<Context> contextProvider, i.a.a<IBus> busProvider) {
    return new HelperFactory(contextProvider, busProvider);
  }

  @Override
  public Object get() {
    return createHelper();
  }
}
