package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.impl.view.ScanView;
import com.cyvaren.mobile.sdk._internal.view.ScanOverlay;

public final class ScanViewFactory implements g.c.b<ScanOverlay> {
  private final ServiceModule module;
  private final i.a.a<ScanView> provider;

  public ScanViewFactory(ServiceModule module, i.a.a<ScanView> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ScanOverlay provideScanView(ServiceModule module, ScanView view) {
    return g.c.d_2.a(module.provideScanOverlay(view), pssssqh.n_2.a(8665));
  }

  /**
   * Returns a new factory on every call, the same as calling the constructor.
   */
  public static ScanViewFactory create(ServiceModule module, i.a.a<ScanView> provider) {
    return new ScanViewFactory(module, provider);
  }

  /**
   * The provider is consulted on every get(), and no ScanOverlay is kept.
   */
  @Override
  public ScanOverlay get() {
    return g.c.d_2.a(module.provideScanOverlay(provider.get()), pssssqh.n_2.a(8666));
  }
}
