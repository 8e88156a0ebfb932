package com.cyvaren.kmc.ken.engines;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.ken.engines.gpu.GPUStrategyEdgeDetection;
import com.cyvaren.kmc.kut.utilities.RectUtil;
import com.cyvaren.mobile.sdk._internal.impl.ArgbToYuvConverter;
import com.cyvaren.mobile.sdk._internal.impl.BitmapYuvConverter;

/**
 * The forced GPU document detector: each image (an NV21 camera frame, or a bitmap converted to
 * one) goes through the GPU edge-detection strategy, and the corners it returns are measured
 * against the target frame the settings describe.
 */
public class ForcedGpuDocumentDetector implements IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> {
    private final GPUStrategyEdgeDetection detection;
    private final BitmapYuvConverter yuvConverter = new BitmapYuvConverter(new ArgbToYuvConverter());

    public ForcedGpuDocumentDetector(Context context, GPUStrategyEdgeDetection detection) {
        this.detection = detection;
    }

    @Override
    public void destroy() {
        detection.destroy();
    }

    @Override
    public DocumentDetectionResult detect(DocumentDetectionSettings settings, Bitmap image) {
        return detect(settings, yuvConverter.convert(image), image.getWidth(), image.getHeight(), image);
    }

    /** A camera preview frame: NV21 bytes of the given width and height. */
    @Override
    public DocumentDetectionResult detect(DocumentDetectionSettings settings, byte[] frame, int width, int height) {
        return detect(settings, frame, width, height, null);
    }

    private synchronized DocumentDetectionResult detect(DocumentDetectionSettings settings, byte[] frame, int width,
                                                        int height, Bitmap image) {
        Rect targetRect = RectUtil.createTargetRect(settings.getTargetFramePaddingPercent(),
                settings.getTargetFrameAspectRatio(), settings.getCenterPoint(), width, height);
        float[] c = detection.handleData(frame, width, height, settings);
        BoundingTetragon bounds = null;
        if (c != null && c.length >= 8) {
            bounds = new BoundingTetragon(Math.round(c[0]), Math.round(c[1]), Math.round(c[2]), Math.round(c[3]),
                    Math.round(c[6]), Math.round(c[7]), Math.round(c[4]), Math.round(c[5]));
        }
        return new DocumentDetectionResult(targetRect, bounds, image);
    }
}
