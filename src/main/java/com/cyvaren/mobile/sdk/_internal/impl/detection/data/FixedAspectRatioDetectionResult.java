/*
 * Abstract holder for a detection result. It stores a target rectangle, a bounding tetragon built
 * once from a list of image boundary points, and the frame the detection ran on. Subclasses supply
 * the edge guidance.
 */
package com.cyvaren.mobile.sdk._internal.impl.detection.data;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.kut.utilities.RectUtil;
import com.cyvaren.mobile.sdk._internal.ApiMarker;
import com.cyvaren.mobile.sdk._internal.impl.detection.Frame;

import java.util.List;

import app.strings.NativeBridge;

@ApiMarker
public abstract class FixedAspectRatioDetectionResult
{
    private final BoundingTetragon bounds;

    private final Rect targetRect;
    private Frame originalFrame;

    public FixedAspectRatioDetectionResult(final Rect targetRect,
                                           final List<Point> imageBoundary,
                                           final Frame originalFrame)
    {
        // Both required arguments are checked before any field is assigned. A null rectangle or
        // frame throws IllegalArgumentException, and the exception message starts with the name
        // passed in. imageBoundary gets no check here and goes straight to RectUtil.
        checkNotNull(targetRect, NativeBridge.getString(12729));
        checkNotNull(originalFrame, NativeBridge.getString(12730));

        this.targetRect = targetRect;
        this.bounds = RectUtil.buildBoundingTetragon(imageBoundary);
        this.originalFrame = originalFrame;
    }

    private static void checkNotNull(final Object obj, final String variableName)
    {
        if (obj == null)
        {
            throw new IllegalArgumentException(variableName + NativeBridge.getString(12731));
        }
    }

    public BoundingTetragon getBounds()
    {
        return this.bounds;
    }

    public abstract EdgeGuidance getEdgesGuidance();

    /**
     * The stored frame is converted again on every call, because no Bitmap is cached in this
     * class.
     */
    public Bitmap getOriginalImage()
    {
        return this.originalFrame.toBitmap();
    }

    public final Rect getTargetRect()
    {
        return this.targetRect;
    }

}
