package com.cyvaren.mobile.sdk._internal.detection;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.List;

/**
 * Finds faces in an image.
 */
public interface IFaceDetector {
    /** The faces' bounding boxes in image pixels; empty when there is none. */
    List<Rect> detectFaces(Bitmap image);

    void destroy();
}
