/*
 * Stores the display size read by measure, which applyPosition uses as its fallback area. Without
 * an earlier measure that area is 0x0, and a message is centred on the origin. Both apply methods
 * post onto the caller's matrix. Calling applyOrientation first turns the bitmap about its own
 * centre, and applyPosition then moves it into place.
 */
package com.cyvaren.mobile.sdk._internal.impl.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.cyvaren.mobile.sdk._internal.capture.CaptureMessage;
import com.cyvaren.mobile.sdk._internal.view.OverlayLayouter;

/**
 * The overlay layouter: it keeps the screen size from the last measure and turns and places
 * message bitmaps with a matrix.
 */
public class OverlayLayouterImpl implements OverlayLayouter {
    private int screenWidth;
    private int screenHeight;

    @Override
    public void measure(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    public void applyOrientation(Matrix matrix, int width, int height, CaptureMessage.KUIMessageOrientation orientation) {
        float degrees;
        // Turns the orientation into a clockwise angle; any other orientation gives 0, and then no
        // rotation is posted.
        switch (orientation) {
            case LANDSCAPE:
                degrees = 90;
                break;
            case REVERSEPORTRAIT:
                degrees = 180;
                break;
            case REVERSELANDSCAPE:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        if (degrees != 0) {
            matrix.postRotate(degrees, width / 2f, height / 2f);
        }
    }

    @Override
    public void applyPosition(Matrix matrix, RectF displayArea, CaptureMessage message, int width, int height, PointF position) {
        float left = 0;
        float top = 0;
        float areaWidth = screenWidth;
        float areaHeight = screenHeight;
        if (displayArea != null && !displayArea.isEmpty()) {
            left = displayArea.left;
            top = displayArea.top;
            areaWidth = displayArea.width();
            areaHeight = displayArea.height();
        }
        // Position is a fraction of the area and defaults to its centre. E.g. a 1080x1920 area at
        // (0, 0) with position (0.5, 0.25) centres a 200x100 bitmap at (540, 480), a translate of
        // (440, 430).
        float fx = position == null ? 0.5f : position.x;
        float fy = position == null ? 0.5f : position.y;
        float centerX = left + fx * areaWidth;
        float centerY = top + fy * areaHeight;
        matrix.postTranslate(centerX - width / 2f, centerY - height / 2f);
    }
}
