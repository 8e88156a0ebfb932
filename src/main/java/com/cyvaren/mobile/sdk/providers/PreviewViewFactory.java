package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.impl.view.PreviewView;
import com.cyvaren.mobile.sdk._internal.view.PreviewOverlay;

public final class PreviewViewFactory implements g.c.b<PreviewOverlay> {
  private final ServiceModule module;

  private final i.a.a<PreviewView> provider;

  /**
   * Arguments are stored unchecked, so a null provider fails only when get() first runs.
   */
  public PreviewViewFactory(ServiceModule module, i.a.a<PreviewView> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static PreviewOverlay providePreviewView(ServiceModule module, PreviewView previewView) {
    return g.c.d_2.a(module.providePreviewOverlay(previewView), pssssqh.n_2.a(8690));
  }

  public static PreviewViewFactory create(ServiceModule module, i.a.a<PreviewView> provider) {
    return new PreviewViewFactory(module, provider);
  }

  /**
   * Asks the provider for a PreviewView each call and builds a fresh result through the module.
   */
  @Override
  public PreviewOverlay get() {
    return g.c.d_2.a(module.providePreviewOverlay(provider.get()), pssssqh.n_2.a(8691));
  }
}
