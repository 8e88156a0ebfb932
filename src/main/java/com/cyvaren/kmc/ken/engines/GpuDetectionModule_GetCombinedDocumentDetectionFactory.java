/*
 * Wraps GpuDetectionModule.provideCombinedEdgeDetection as a Dagger Factory, so consumers asking
 * through it for GPUStrategyEdgeDetection receive the combined strategy. get() takes a
 * GPUStrategyCombinedEdgeDetection from the provider and passes it through the module. It fails
 * through Preconditions.checkNotNull if the module returns null. The static proxy applies the same
 * check to a caller-supplied strategy.
 */
package com.cyvaren.kmc.ken.engines;

import com.cyvaren.kmc.ken.engines.gpu.GPUStrategyCombinedEdgeDetection;
import com.cyvaren.kmc.ken.engines.gpu.GPUStrategyEdgeDetection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class GpuDetectionModule_GetCombinedDocumentDetectionFactory implements Factory<GPUStrategyEdgeDetection> {
  private final GpuDetectionModule module;

  private final Provider<GPUStrategyCombinedEdgeDetection> combinedDetectionProvider;

  public GpuDetectionModule_GetCombinedDocumentDetectionFactory(GpuDetectionModule module,
      Provider<GPUStrategyCombinedEdgeDetection> combinedDetectionProvider) {
    this.module = module;
    this.combinedDetectionProvider = combinedDetectionProvider;
  }

  @Override
  public GPUStrategyEdgeDetection get() {
    // Nothing is cached here; whether instances repeat across calls depends only on the provider.
    return Preconditions.checkNotNull(module.provideCombinedEdgeDetection(combinedDetectionProvider.get()), NativeBridge.get(9718));
  }

  public static GpuDetectionModule_GetCombinedDocumentDetectionFactory create(
      GpuDetectionModule module,
      Provider<GPUStrategyCombinedEdgeDetection> combinedDetectionProvider) {
    return new GpuDetectionModule_GetCombinedDocumentDetectionFactory(module, combinedDetectionProvider);
  }

  public static GPUStrategyEdgeDetection proxyGetCombinedDocumentDetection(
      GpuDetectionModule instance, GPUStrategyCombinedEdgeDetection combinedEdgeDetection) {
    return Preconditions.checkNotNull(instance.provideCombinedEdgeDetection(combinedEdgeDetection), NativeBridge.get(9717));
  }
}
