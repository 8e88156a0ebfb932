/*
 * Maps a ScanView to the ScanOverlay binding via ServiceModule.provideScanOverlay. get() draws the
 * view from the provider, while the static provideScanView takes one from the caller, and both
 * reject null results.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.impl.view.ScanView;
import com.cyvaren.mobile.sdk._internal.view.ScanOverlay;

public final class ScanViewFactory implements dagger.internal.Factory<ScanOverlay> {
  private final ServiceModule module;
  private final javax.inject.Provider<ScanView> provider;

  public ScanViewFactory(ServiceModule module, javax.inject.Provider<ScanView> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ScanOverlay provideScanView(ServiceModule module, ScanView view) {
    return dagger.internal.Preconditions.checkNotNull(module.provideScanOverlay(view), pssssqh.n_2.a(8665));
  }

  public static ScanViewFactory create(ServiceModule module, javax.inject.Provider<ScanView> provider) {
    return new ScanViewFactory(module, provider);
  }

  @Override
  public ScanOverlay get() {
    // Nothing is cached here; repeated calls repeat the provider lookup and the module call.
    return dagger.internal.Preconditions.checkNotNull(module.provideScanOverlay(provider.get()), pssssqh.n_2.a(8666));
  }
}
