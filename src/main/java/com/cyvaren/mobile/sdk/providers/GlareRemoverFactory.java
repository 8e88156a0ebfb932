package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.kmc.ken.engines.GlareRemover;
import com.cyvaren.kmc.ken.engines.IGlareRemover;

public final class GlareRemoverFactory implements g.c.b<IGlareRemover> {
  private final ServiceModule module;
  private final i.a.a<GlareRemover> provider;

  public GlareRemoverFactory(ServiceModule module, i.a.a<GlareRemover> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Takes a GlareRemover the caller already has, so no provider is needed on this path.
   */
  public static IGlareRemover provideGlareRemover(ServiceModule module, GlareRemover glareRemover) {
    return g.c.d_2.a(module.provideGlareRemover(glareRemover), pssssqh.n_2.a(8701));
  }

  public static GlareRemoverFactory create(ServiceModule module, i.a.a<GlareRemover> provider) {
    return new GlareRemoverFactory(module, provider);
  }

  /**
   * Each call asks the provider again and hands the result to the module.
   */
  @Override
  public IGlareRemover get() {
    return g.c.d_2.a(module.provideGlareRemover(provider.get()), pssssqh.n_2.a(8702));
  }
}
