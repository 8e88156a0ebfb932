package com.cyvaren.mobile.sdk._internal.view;

import android.graphics.RectF;

/**
 * Where capture messages are placed: the area of the overlay (in view pixels) that a message's
 * position fractions refer to. The overlay sets it from its guidance frame; while it is empty the
 * layouter places messages in the whole screen.
 */
public class MessageDisplayConfig {
    private final RectF displayArea = new RectF();

    public RectF getDisplaySettings() {
        return displayArea;
    }

    public void setDisplayArea(float left, float top, float right, float bottom) {
        displayArea.set(left, top, right, bottom);
    }
}
