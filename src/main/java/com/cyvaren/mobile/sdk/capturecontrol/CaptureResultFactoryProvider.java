package com.cyvaren.mobile.sdk.capturecontrol;

import android.content.Context;

public final class CaptureResultFactoryProvider implements g.c.b {
  private final i.a.a<Context> contextProvider;

  public CaptureResultFactoryProvider(i.a.a<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override public Object get() {
    return provideInstance();
  }

  /**
   * Each call builds a new CaptureContext from whatever contextProvider returns at that moment;
   * nothing is cached.
   */
  public CaptureContext provideInstance() {
    return new CaptureContext(contextProvider.get());
  }

  public static CaptureResultFactoryProvider create(i.a.a<Context> contextProvider) {
    return new CaptureResultFactoryProvider(contextProvider);
  }
}
