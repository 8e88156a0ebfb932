/*
 * Wraps Play services' FaceDetector. It is built by injection from a Context and configured for
 * fast single-frame detection without tracking, landmarks or classification. detectFaces runs the
 * detector on a bitmap and turns each face into an integer rectangle. destroy releases the
 * detector, which this object holds from construction on.
 */
package com.cyvaren.kmc.ken.engines;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.SparseArray;

import com.cyvaren.mobile.sdk._internal.detection.IFaceDetector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The face detector the detection module provides: Play services' face detector in its fast
 * mode, without tracking, landmarks or classification.
 */
public class DefaultFaceDetector implements IFaceDetector {
    /**
     * Built once in the constructor and reused for every call until destroy.
     */
    private final FaceDetector detector;

    @Inject
    public DefaultFaceDetector(Context context) {
        detector = new FaceDetector.Builder(context)
                .setTrackingEnabled(false)
                .setLandmarkType(FaceDetector.NO_LANDMARKS)
                .setClassificationType(FaceDetector.NO_CLASSIFICATIONS)
                .setMode(FaceDetector.FAST_MODE)
                .build();
    }

    @Override
    public List<Rect> detectFaces(Bitmap image) {
        List<Rect> faces = new ArrayList<>();
        // While the detector is not operational an empty list is returned, the same result as an
        // image with no faces.
        if (!detector.isOperational()) {
            return faces;
        }
        SparseArray<Face> found = detector.detect(new Frame.Builder().setBitmap(image).build());
        for (int i = 0; i < found.size(); i++) {
            Face face = found.valueAt(i);
            // The position is the face's top-left corner as floats, and each value is rounded on
            // its own. Position (10.4, 20.6) with size 50.5×60.2 gives Rect(10, 21, 61, 81).
            int left = Math.round(face.getPosition().x);
            int top = Math.round(face.getPosition().y);
            faces.add(new Rect(left, top, left + Math.round(face.getWidth()), top + Math.round(face.getHeight())));
        }
        return faces;
    }

    @Override
    public void destroy() {
        // Frees the detector's native resources.
        detector.release();
    }
}
