/*
 * Builds a new DocumentDetector on each get() from the injected Context provider. Nothing is
 * cached, and the detector's constructor runs its license and null-context checks at that point.
 */
package com.cyvaren.kmc.ken.engines;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentDetector_Factory implements Factory<DocumentDetector> {
  private final Provider<Context> contextProvider;

  public DocumentDetector_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DocumentDetector get() {
    return new DocumentDetector(contextProvider.get());
  }

  public static DocumentDetector_Factory create(Provider<Context> contextProvider) {
    return new DocumentDetector_Factory(contextProvider);
  }
}
