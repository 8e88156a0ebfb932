/*
 * Dagger factory for GPUStrategyFocusFactorDetection. get asks the provider for a holder on each
 * call, so every call builds a new strategy. create only wraps a provider, and the static builder
 * skips the provider and takes a holder directly.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GPUStrategyFocusFactorDetection_Factory implements Factory<GPUStrategyFocusFactorDetection> {
  private final Provider<IGPUImageHolder> holderProvider;

  public GPUStrategyFocusFactorDetection_Factory(Provider<IGPUImageHolder> paramProvider) {
    this.holderProvider = paramProvider;
  }

  @Override
  public GPUStrategyFocusFactorDetection get() {
    return new GPUStrategyFocusFactorDetection(this.holderProvider.get());
  }

  public static GPUStrategyFocusFactorDetection_Factory create(
      Provider<IGPUImageHolder> paramProvider) {
    return new GPUStrategyFocusFactorDetection_Factory(paramProvider);
  }

  public static GPUStrategyFocusFactorDetection newGPUStrategyFocusFactorDetection(
      IGPUImageHolder paramIGPUImageHolder) {
    return new GPUStrategyFocusFactorDetection(paramIGPUImageHolder);
  }
}
