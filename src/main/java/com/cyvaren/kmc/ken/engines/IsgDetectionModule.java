package com.cyvaren.kmc.ken.engines;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;

/**
 * Binds the tracker-based detectors to the document-detector interface: the live one and the one
 * for forced captures.
 */
public class IsgDetectionModule {

    public IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> getDocumentDetector(IsgDocumentDetector documentDetector) {
        return documentDetector;
    }

    public IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> getForcedDocumentDetector(ForcedIsgDocumentDetector documentDetector) {
        return documentDetector;
    }
}
