/*
 * Dagger factory for GPUStrategyForcedEdgeDetection. get fetches a holder from the provider each
 * time and wraps it in a new strategy, so no instance is shared between calls. The static create
 * and builder methods let generated code build the factory or the strategy without going through
 * an instance.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GPUStrategyForcedEdgeDetection_Factory
        implements Factory<GPUStrategyForcedEdgeDetection> {
    private final Provider<IGPUImageHolder> holderProvider;

    public GPUStrategyForcedEdgeDetection_Factory(Provider<IGPUImageHolder> paramProvider) {
        this.holderProvider = paramProvider;
    }

    @Override
    public GPUStrategyForcedEdgeDetection get() {
        return new GPUStrategyForcedEdgeDetection(this.holderProvider.get());
    }

    public static GPUStrategyForcedEdgeDetection_Factory create(
            Provider<IGPUImageHolder> paramProvider) {
        return new GPUStrategyForcedEdgeDetection_Factory(paramProvider);
    }

    public static GPUStrategyForcedEdgeDetection newGPUStrategyForcedEdgeDetection(
            IGPUImageHolder paramIGPUImageHolder) {
        return new GPUStrategyForcedEdgeDetection(paramIGPUImageHolder);
    }
}
