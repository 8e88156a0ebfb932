/*
 * Dagger factory for CheckDetectorAdapter. Each get() call takes a detector from the injected
 * provider and wraps it in a new adapter with default CheckDetectionSettings.
 */
package com.cyvaren.mobile.sdk.detection;

import com.cyvaren.kmc.ken.engines.ICheckDetector;

public final class CheckDetectorAdapterFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<ICheckDetector> detectorProvider;

  public CheckDetectorAdapterFactory(javax.inject.Provider<ICheckDetector> detectorProvider) {
    this.detectorProvider = detectorProvider;
  }

  @Override public Object get() {
    return provideInstance();
  }

  public CheckDetectorAdapter provideInstance() {
    return new CheckDetectorAdapter(detectorProvider.get());
  }

  public static CheckDetectorAdapterFactory create(javax.inject.Provider<ICheckDetector> detectorProvider) {
    return new CheckDetectorAdapterFactory(detectorProvider);
  }
}
