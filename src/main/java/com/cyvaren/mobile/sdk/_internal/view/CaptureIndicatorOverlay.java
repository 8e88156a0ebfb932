package com.cyvaren.mobile.sdk._internal.view;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Overlay part that shows the picture just taken.
 */
public interface CaptureIndicatorOverlay {
    View getView();

    void showCapturedImage(Bitmap image);
}
