/*
 * Supplies a new ForcedIsgDocumentDetector on each get(), built from a TrackerSource taken from
 * the injected provider. The static newForcedIsgDocumentDetector performs the construction for
 * both get() and direct callers.
 */
package com.cyvaren.kmc.ken.engines;

import com.cyvaren.mobile.sdk.tracking.TrackerSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForcedIsgDocumentDetector_Factory implements Factory<ForcedIsgDocumentDetector> {
  private final Provider<TrackerSource> sdkProvider;

  public ForcedIsgDocumentDetector_Factory(Provider<TrackerSource> sdkProvider) {
    this.sdkProvider = sdkProvider;
  }

  @Override
  public ForcedIsgDocumentDetector get() {
    return newForcedIsgDocumentDetector(sdkProvider.get());
  }

  public static ForcedIsgDocumentDetector_Factory create(Provider<TrackerSource> sdkProvider) {
    return new ForcedIsgDocumentDetector_Factory(sdkProvider);
  }

  /**
   * Needs no factory instance, so a caller already holding a TrackerSource can build the detector
   * directly.
   */
  public static ForcedIsgDocumentDetector newForcedIsgDocumentDetector(TrackerSource sdk) {
    return new ForcedIsgDocumentDetector(sdk);
  }
}
