/*
 * Immutable value holder behind the FrameBounds view of a frame. Each getter returns its
 * constructor argument unchanged, with no checks on size, rotation or null bounds.
 */
package com.cyvaren.mobile.sdk.capturecontrol;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.mobile.sdk._internal.capture.FrameBounds;

/**
 * The detected document bounds of one preview frame together with the frame's size and rotation.
 */
public class FrameGeometry implements FrameBounds {
    private final BoundingTetragon bounds;
    private final int width;
    private final int height;
    private final int rotation;

    public FrameGeometry(BoundingTetragon bounds, int width, int height, int rotation) {
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        // Rotation is stored exactly as given; no unit or range is enforced here.
        this.rotation = rotation;
    }

    @Override
    public BoundingTetragon getBounds() {
        return bounds;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getRotation() {
        return rotation;
    }
}
