package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.impl.view.DebugOverlayView;
import com.cyvaren.mobile.sdk._internal.view.DebugOverlay;

public final class DebugOverlayFactory implements dagger.internal.Factory<DebugOverlay> {
  private final ServiceModule module;

  private final javax.inject.Provider<DebugOverlayView> provider;

  public DebugOverlayFactory(ServiceModule module, javax.inject.Provider<DebugOverlayView> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Builds from a DebugOverlayView the caller already holds, with no factory instance or provider
   * involved.
   */
  public static DebugOverlay provideOverlayView(ServiceModule module, DebugOverlayView debugOverlayView) {
    return dagger.internal.Preconditions.checkNotNull(module.provideDebugOverlay(debugOverlayView), pssssqh.n_2.a(8531));
  }

  public static DebugOverlayFactory create(ServiceModule module, javax.inject.Provider<DebugOverlayView> provider) {
    return new DebugOverlayFactory(module, provider);
  }

  /**
   * Each call asks the provider again; nothing is cached here.
   */
  @Override
  public DebugOverlay get() {
    return dagger.internal.Preconditions.checkNotNull(module.provideDebugOverlay(provider.get()), pssssqh.n_2.a(8532));
  }
}
