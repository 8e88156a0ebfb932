package com.cyvaren.mobile.sdk._internal.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.cyvaren.mobile.sdk._internal.capture.CaptureMessage;

/**
 * Places an overlay bitmap (a message) on the overlay: turns it to the message's orientation and
 * moves it to its position.
 */
public interface OverlayLayouter {
    /** Reads the screen size that positions fall back to. */
    void measure(Context context);

    /** Turns the bitmap of the given size about its centre to the orientation. */
    void applyOrientation(Matrix matrix, int width, int height, CaptureMessage.KUIMessageOrientation orientation);

    /**
     * Moves the bitmap's centre to the position (fractions of the display area; the screen when
     * the area is empty or null).
     */
    void applyPosition(Matrix matrix, RectF displayArea, CaptureMessage message, int width, int height, PointF position);
}
