/*
 * Setters record one frame's debug values: the detected tetragon and focus areas with a width and
 * height, indicators, object box, position and rect. showOn then passes what was gathered to a
 * DebugOverlay, together with the isEnabled flag.
 */
package com.cyvaren.mobile.sdk._internal.capture;

import android.graphics.Rect;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.mobile.sdk._internal.view.DebugOverlay;
import java.util.List;

/**
 * Collects what the debug overlay shows for the current frame.
 */
public interface CaptureState {
    void setBoundingTetragon(BoundingTetragon tetragon, int width, int height);

    void setFocusAreas(List<Rect> focusAreas, int width, int height);

    void setDebugPosition(int x, int y);

    void setFocusEnabled(boolean focusEnabled);

    void setIndicators(boolean recognizeEnabled, int angle, int fragments);

    void setDebugData(boolean enabled, int objTop, int objLeft, int objRight, int objBottom);

    void setRect(Rect rect);

    void showOn(DebugOverlay debugOverlay, boolean isEnabled);
}
