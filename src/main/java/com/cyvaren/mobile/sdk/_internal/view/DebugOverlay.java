/*
 * Declares the debug layer drawn over the capture preview: detection bounds, focus areas,
 * indicator flags and text, a single rectangle and loose text lines, plus visibility and the view
 * that holds it all.
 */
package com.cyvaren.mobile.sdk._internal.view;

import android.graphics.Rect;
import android.view.View;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import java.util.List;

/**
 * Draws detection diagnostics over the preview.
 */
public interface DebugOverlay {
    void setBoundsData(BoundingTetragon boundingTetragon, int i, int i2);

    void setVisible(boolean z);

    void showDebugData(String... strArr);

    void showFocusAreas(List<Rect> list, int i, int i2, boolean z);

    void showIndicators(boolean z, String str, boolean z2, String str2);

    void showRect(Rect rect);

    View getView();
}
