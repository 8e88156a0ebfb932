package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.mobile.sdk.tracking.TrackerSource;

/**
 * The tracker-based document detector for a forced capture: where the tracker finds no document,
 * the target frame itself is taken as the document's bounds, so a result always has bounds.
 */
public class ForcedIsgDocumentDetector extends IsgDocumentDetector {

    public ForcedIsgDocumentDetector(TrackerSource tracker) {
        super(tracker);
    }

    @Override
    public DocumentDetectionResult detect(DocumentDetectionSettings settings, Bitmap image) {
        return forced(super.detect(settings, image));
    }

    @Override
    public DocumentDetectionResult detect(DocumentDetectionSettings settings, byte[] frame, int width, int height) {
        return forced(super.detect(settings, frame, width, height));
    }

    private static DocumentDetectionResult forced(DocumentDetectionResult result) {
        if (result.getBounds() != null || result.getTargetRect() == null) {
            return result;
        }
        Rect t = result.getTargetRect();
        BoundingTetragon bounds = new BoundingTetragon(t.left, t.top, t.right, t.top, t.left, t.bottom, t.right, t.bottom);
        return new DocumentDetectionResult(t, bounds, result.getOriginalImage());
    }
}
