package com.cyvaren.mobile.sdk._internal.capture;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;

/**
 * Where the document lies in a preview frame (null bounds when none was found), with the frame's
 * size and rotation.
 */
public interface FrameBounds {
    BoundingTetragon getBounds();

    int getWidth();

    int getHeight();

    int getRotation();
}
