/*
 * Provides ForcedGpuDocumentDetector through Dagger's Factory interface. get() resolves the
 * context provider first and then the edge-detection strategy provider. It hands both to the
 * static newForcedGpuDocumentDetector, which callers already holding the values can use directly.
 */
package com.cyvaren.kmc.ken.engines;

import android.content.Context;

import com.cyvaren.kmc.ken.engines.gpu.GPUStrategyEdgeDetection;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies ForcedGpuDocumentDetector built from a context and a GPU edge-detection strategy. Nothing is
 * cached here.
 */
public final class ForcedGpuDocumentDetector_Factory implements Factory<ForcedGpuDocumentDetector> {
  private final Provider<Context> contextProvider;

  /**
   * Typed to the GPUStrategyEdgeDetection interface, so the concrete strategy depends on the
   * binding that supplies this provider.
   */
  private final Provider<GPUStrategyEdgeDetection> detectionProvider;

  public ForcedGpuDocumentDetector_Factory(Provider<Context> contextProvider,
      Provider<GPUStrategyEdgeDetection> detectionProvider) {
    this.contextProvider = contextProvider;
    this.detectionProvider = detectionProvider;
  }

  @Override
  public ForcedGpuDocumentDetector get() {
    return newForcedGpuDocumentDetector(contextProvider.get(), detectionProvider.get());
  }

  public static ForcedGpuDocumentDetector_Factory create(Provider<Context> contextProvider,
      Provider<GPUStrategyEdgeDetection> detectionProvider) {
    return new ForcedGpuDocumentDetector_Factory(contextProvider, detectionProvider);
  }

  /**
   * Holds no state, so it can be called without a factory instance; get() delegates here.
   */
  public static ForcedGpuDocumentDetector newForcedGpuDocumentDetector(Context context,
      GPUStrategyEdgeDetection detection) {
    return new ForcedGpuDocumentDetector(context, detection);
  }
}
