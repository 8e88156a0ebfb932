/*
 * Binds IGlareRemover to whatever ServiceModule.provideGlareRemover returns for a GlareRemover
 * taken from the provider; get() and the static provideGlareRemover share that module call and the
 * non-null requirement.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.kmc.ken.engines.GlareRemover;
import com.cyvaren.kmc.ken.engines.IGlareRemover;

public final class GlareRemoverFactory implements dagger.internal.Factory<IGlareRemover> {
  private final ServiceModule module;
  /**
   * Not read until get() runs, so constructing this factory creates no remover.
   */
  private final javax.inject.Provider<GlareRemover> provider;

  public GlareRemoverFactory(ServiceModule module, javax.inject.Provider<GlareRemover> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static IGlareRemover provideGlareRemover(ServiceModule module, GlareRemover glareRemover) {
    return dagger.internal.Preconditions.checkNotNull(module.provideGlareRemover(glareRemover), pssssqh.n_2.a(8701));
  }

  public static GlareRemoverFactory create(ServiceModule module, javax.inject.Provider<GlareRemover> provider) {
    return new GlareRemoverFactory(module, provider);
  }

  @Override
  public IGlareRemover get() {
    // No instance is stored, so each call repeats the provider lookup and module call.
    return dagger.internal.Preconditions.checkNotNull(module.provideGlareRemover(provider.get()), pssssqh.n_2.a(8702));
  }
}
