package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.CheckDetectionResult;
import com.cyvaren.kmc.ken.engines.data.CheckDetectionSettings;
import com.cyvaren.kmc.kut.utilities.RectUtil;

/**
 * The default check detector: the document is found by the image processor's quick analysis and
 * taken for a check when its aspect ratio lies within the settings' fraction of the target frame's.
 * A region that is the whole image, or of another shape, counts as no check.
 */
public class DefaultCheckDetector implements ICheckDetector {

    @Override
    public void destroy() {
        // Holds no resources: each detection works on its own image only.
    }

    @Override
    public CheckDetectionResult detect(CheckDetectionSettings settings, Bitmap originalImage) {
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        Rect targetRect = RectUtil.createTargetRect(settings.getTargetFramePaddingPercent(),
                settings.getTargetFrameAspectRatio(), settings.getCenterPoint(), width, height);
        BoundingTetragon bounds = ImageProcessor.analyze(originalImage).getTetragonCorners();
        boolean wholeImage = bounds.getTopLeft().x <= 0 && bounds.getTopLeft().y <= 0
                && bounds.getBottomRight().x >= width - 1 && bounds.getBottomRight().y >= height - 1;
        if (wholeImage || !checkShaped(bounds, targetRect, settings.getAspectRatioFraction())) {
            bounds = null;
        }
        return new CheckDetectionResult(targetRect, bounds, originalImage);
    }

    @Override
    public CheckDetectionResult detect(CheckDetectionSettings settings, byte[] jpegCompressedData, int offset, int length) {
        Bitmap image = BitmapFactory.decodeByteArray(jpegCompressedData, offset, length);
        if (image == null) {
            throw new IllegalArgumentException();
        }
        return detect(settings, image);
    }

    private static boolean checkShaped(BoundingTetragon bounds, Rect targetRect, double fraction) {
        if (targetRect == null || targetRect.isEmpty()) {
            return true;
        }
        double width = (dist(bounds.getTopLeft(), bounds.getTopRight()) + dist(bounds.getBottomLeft(), bounds.getBottomRight())) / 2;
        double height = (dist(bounds.getTopLeft(), bounds.getBottomLeft()) + dist(bounds.getTopRight(), bounds.getBottomRight())) / 2;
        if (width <= 0 || height <= 0) {
            return false;
        }
        double ratio = Math.max(width, height) / Math.min(width, height);
        double target = (double) Math.max(targetRect.width(), targetRect.height()) / Math.min(targetRect.width(), targetRect.height());
        return Math.abs(ratio - target) <= fraction * target;
    }

    private static double dist(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
