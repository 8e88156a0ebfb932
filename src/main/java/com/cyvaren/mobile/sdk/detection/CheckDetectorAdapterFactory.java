package com.cyvaren.mobile.sdk.detection;

import com.cyvaren.kmc.ken.engines.ICheckDetector;

public final class CheckDetectorAdapterFactory implements g.c.b {
  private final i.a.a<ICheckDetector> detectorProvider;

  public CheckDetectorAdapterFactory(i.a.a<ICheckDetector> detectorProvider) {
    this.detectorProvider = detectorProvider;
  }

  @Override public Object get() {
    return provideInstance();
  }

  /**
   * Builds a new adapter around a fresh detectorProvider.get() on every call. get() goes through
   * here.
   */
  public CheckDetectorAdapter provideInstance() {
    return new CheckDetectorAdapter(detectorProvider.get());
  }

  public static CheckDetectorAdapterFactory create(i.a.a<ICheckDetector> detectorProvider) {
    return new CheckDetectorAdapterFactory(detectorProvider);
  }
}
