/*
 * Dagger factory that turns the injected Android Context provider into a CaptureContext. Both
 * get() and provideInstance() read the provider again and build a new CaptureContext on every
 * call.
 */
package com.cyvaren.mobile.sdk.capturecontrol;

import android.content.Context;

public final class CaptureResultFactoryProvider implements dagger.internal.Factory {
  private final javax.inject.Provider<Context> contextProvider;

  public CaptureResultFactoryProvider(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override public Object get() {
    return provideInstance();
  }

  public CaptureContext provideInstance() {
    return new CaptureContext(contextProvider.get());
  }

  public static CaptureResultFactoryProvider create(javax.inject.Provider<Context> contextProvider) {
    return new CaptureResultFactoryProvider(contextProvider);
  }
}
