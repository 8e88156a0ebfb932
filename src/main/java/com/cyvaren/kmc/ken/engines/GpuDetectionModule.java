/*
 * Binds GPU detection interfaces to concrete classes for injection; each method returns its
 * argument unchanged. The image holder method carries @ChannelScope. The forced and combined
 * edge-detection strategies both map to GPUStrategyEdgeDetection, and two detector methods map
 * different GPU detectors to the same document-detector interface.
 */
package com.cyvaren.kmc.ken.engines;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.ken.engines.gpu.GPUImageHolderImpl;
import com.cyvaren.kmc.ken.engines.gpu.GPUStrategyCombinedEdgeDetection;
import com.cyvaren.kmc.ken.engines.gpu.GPUStrategyEdgeDetection;
import com.cyvaren.kmc.ken.engines.gpu.GPUStrategyForcedEdgeDetection;
import com.cyvaren.kmc.ken.engines.gpu.IGPUImageHolder;
import com.cyvaren.mobile.sdk._internal.dagger.ChannelScope;

public class GpuDetectionModule {
    @ChannelScope
    public IGPUImageHolder provideImageHolder(GPUImageHolderImpl imageHolder) {
        return imageHolder;
    }

    /**
     * This and provideCombinedEdgeDetection return the same interface type, so the factory that
     * calls each one decides which strategy a consumer receives.
     */
    public GPUStrategyEdgeDetection provideForcedEdgeDetection(GPUStrategyForcedEdgeDetection forcedEdgeDetection) {
        return forcedEdgeDetection;
    }

    public GPUStrategyEdgeDetection provideCombinedEdgeDetection(GPUStrategyCombinedEdgeDetection combinedEdgeDetection) {
        return combinedEdgeDetection;
    }

    /**
     * This and provideGpuDocumentDetector both return the same detector interface, backed by
     * GpuDocumentDetector and ForcedGpuDocumentDetector respectively.
     */
    public IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> provideDocumentDetector(GpuDocumentDetector documentDetector) {
        return documentDetector;
    }

    public IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> provideGpuDocumentDetector(ForcedGpuDocumentDetector documentDetector) {
        return documentDetector;
    }

}
