/*
 * STAND-IN for the GPU document detector (edge detection in GLES 2.0 shaders on an off-screen
 * pixel buffer). No GPU is used: the document is found with the SDK's Java quick analysis (the
 * largest light region and its corners) and measured against the settings' target frame.
 */
package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.kui.uicontrols.Utility;
import com.cyvaren.kmc.kut.utilities.RectUtil;

public class GpuDocumentDetector implements IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> {

    @Override
    public void destroy() {
    }

    @Override
    public DocumentDetectionResult detect(DocumentDetectionSettings settings, Bitmap image) {
        Rect target = RectUtil.createTargetRect(settings.getTargetFramePaddingPercent(),
                settings.getTargetFrameAspectRatio(), settings.getCenterPoint(), image.getWidth(), image.getHeight());
        BoundingTetragon bounds = ImageProcessor.analyze(image).getTetragonCorners();
        boolean wholeImage = bounds.getTopLeft().x <= 0 && bounds.getTopLeft().y <= 0
                && bounds.getBottomRight().x >= image.getWidth() - 1 && bounds.getBottomRight().y >= image.getHeight() - 1;
        return new DocumentDetectionResult(target, wholeImage ? null : bounds, image);
    }

    /** A camera preview frame: NV21 bytes of the given width and height. */
    @Override
    public DocumentDetectionResult detect(DocumentDetectionSettings settings, byte[] frame, int width, int height) {
        return detect(settings, Utility.imageDataToBitmap(frame, width, height, ImageFormat.NV21, 0));
    }
}
