package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.impl.ViewInvalidator;
import com.cyvaren.mobile.sdk._internal.view.FrameScheduler;

/**
 * Despite its name, this factory yields a FrameScheduler that the module builds from a
 * ViewInvalidator.
 */
public final class ViewStateFactory implements g.c.b<FrameScheduler> {
  private final ServiceModule module;

  private final i.a.a<ViewInvalidator> provider;

  public ViewStateFactory(ServiceModule module, i.a.a<ViewInvalidator> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static FrameScheduler provideViewState(ServiceModule module, ViewInvalidator viewInvalidator) {
    return g.c.d_2.a(module.provideFrameScheduler(viewInvalidator), pssssqh.n_2.a(8772));
  }

  public static ViewStateFactory create(ServiceModule module, i.a.a<ViewInvalidator> provider) {
    return new ViewStateFactory(module, provider);
  }

  /**
   * Each call asks the provider for a ViewInvalidator again.
   */
  @Override
  public FrameScheduler get() {
    return g.c.d_2.a(module.provideFrameScheduler(provider.get()), pssssqh.n_2.a(8773));
  }
}
