/*
 * Binds detection interfaces to their implementations for dependency injection. The face detector
 * is passed through unchanged. The document detector is chosen on each call by comparing the
 * device model, ignoring case, with a string from NativeBridge: on a match the GPU provider is
 * used, otherwise the ISG provider.
 */
package com.cyvaren.kmc.ken.engines;

import android.os.Build;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.mobile.sdk._internal.detection.IFaceDetector;
import com.cyvaren.kmc.ken.engines.DefaultFaceDetector;

import javax.inject.Provider;

import app.strings.NativeBridge;

public class DetectionModule {
    public IFaceDetector provideFaceDetector(DefaultFaceDetector faceDetector) {
        return faceDetector;
    }

    /**
     * Only the chosen provider's get() runs, so the other detector is not constructed on this
     * call.
     */
    public IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> selectDocumentDetector(Provider<IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult>> gpuDetector,
                                                                                                        Provider<IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult>> isgDetector) {
        IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> documentDetector;
        if (isDeviceModel()) {
            documentDetector = gpuDetector.get();
        } else {
            documentDetector = isgDetector.get();
        }
        return documentDetector;
    }

    private static boolean isDeviceModel() {
        String model = Build.MODEL;
        return model.equalsIgnoreCase(NativeBridge.get(19094));
    }
}
