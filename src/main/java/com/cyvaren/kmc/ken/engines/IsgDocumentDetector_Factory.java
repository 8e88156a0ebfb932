/*
 * Builds IsgDocumentDetector instances from a TrackerSource. get takes one from the injected
 * provider on every call, while newIsgDocumentDetector takes the TrackerSource directly and skips
 * the provider.
 */
package com.cyvaren.kmc.ken.engines;

import com.cyvaren.mobile.sdk.tracking.TrackerSource;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates a detector for ISG documents using {@link IsgDocumentDetector} implementation.
 */
public final class IsgDocumentDetector_Factory implements Factory<IsgDocumentDetector> {
  private final Provider<TrackerSource> contextProvider;

  public IsgDocumentDetector_Factory(Provider<TrackerSource> contextProvider)  {
    this.contextProvider = contextProvider;
  }

  @Override
  public IsgDocumentDetector get() {
    // A new detector is constructed on each call, and nothing is cached here.
    return new IsgDocumentDetector(contextProvider.get());
  }

  public static IsgDocumentDetector_Factory create(Provider<TrackerSource> contextProvider) {
    return new IsgDocumentDetector_Factory(contextProvider);
  }

  public static IsgDocumentDetector newIsgDocumentDetector(TrackerSource context) {
    return new IsgDocumentDetector(context);
  }
}
