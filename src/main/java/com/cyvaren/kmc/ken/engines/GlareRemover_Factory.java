/*
 * Creates a new GlareRemover on each get() from the injected Context, so each instance gets its
 * own native engine and document detector, and the license check runs at that time.
 */
package com.cyvaren.kmc.ken.engines;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GlareRemover_Factory implements Factory<GlareRemover> {
  private final Provider<Context> contextProvider;

  public GlareRemover_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GlareRemover get() {
    return new GlareRemover(contextProvider.get());
  }

  public static GlareRemover_Factory create(Provider<Context> contextProvider) {
    return new GlareRemover_Factory(contextProvider);
  }
}
