/*
 * Builds a Capture for Dagger from a CaptureOverlayState: each get() fetches the state from the
 * provider, hands it to ServiceModule.provideCapture and checks the result.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.capture.Capture;
import com.cyvaren.mobile.sdk.capturecontrol.CaptureOverlayState;

public final class CaptureFactory implements dagger.internal.Factory<Capture> {
  private final ServiceModule module;

  private final javax.inject.Provider<CaptureOverlayState> provider;

  public CaptureFactory(ServiceModule module, javax.inject.Provider<CaptureOverlayState> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static Capture provideCapture(ServiceModule module, CaptureOverlayState captureOverlayState) {
    // A null from the module is never passed on; checkNotNull throws NullPointerException instead,
    // using the second argument as the message.
    return dagger.internal.Preconditions.checkNotNull(module.provideCapture(captureOverlayState), pssssqh.n_2.a(8543));
  }

  public static CaptureFactory create(ServiceModule module, javax.inject.Provider<CaptureOverlayState> provider) {
    return new CaptureFactory(module, provider);
  }

  @Override
  public Capture get() {
    // The provider is queried on every call, so any reuse of the state is up to that provider, not
    // this factory.
    return dagger.internal.Preconditions.checkNotNull(module.provideCapture(provider.get()), pssssqh.n_2.a(8544));
  }
}
