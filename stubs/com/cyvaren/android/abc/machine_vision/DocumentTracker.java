/*
 * STAND-IN for the native document tracker (the machine-vision engine that finds and follows a
 * document in camera frames). No native library is loaded: a grabbed frame is searched in Java for
 * its document (the largest light region, by the SDK's own quick analysis), and the result is one
 * tracked document whose boundary is that region's tetragon. The Run* switches and the
 * initialisation string are kept; with detection and boundary detection both off nothing is found.
 */
package com.cyvaren.android.abc.machine_vision;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import com.cyvaren.kmc.ken.engines.ImageProcessor;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.kui.uicontrols.Utility;

import java.util.Vector;

public class DocumentTracker {
    public boolean RunDetection;
    public boolean RunLocalSearch;
    public boolean RunBoundaryDetection;
    public boolean RunDirectionDetection;
    public boolean RunRecognition;

    private String initString;
    private String initOptions;
    private boolean started;
    private Bitmap frame;
    private final Vector<TrackedDocument> documents = new Vector<>();

    public void initializeString(String configuration, String options) {
        this.initString = configuration;
        this.initOptions = options;
    }

    public void reset() {
        documents.clear();
        frame = null;
    }

    public void startup() {
        started = true;
    }

    public void grabImageFrame(Bitmap bitmap) {
        frame = bitmap;
    }

    public void grabVideoFrame(byte[] data, int format, int width, int height) {
        frame = Utility.imageDataToBitmap(data, width, height, format == 0 ? ImageFormat.NV21 : format, 0);
    }

    public void processFrame() {
        documents.clear();
        if (!started || frame == null || !(RunDetection || RunBoundaryDetection)) {
            return;
        }
        BoundingTetragon corners = ImageProcessor.analyze(frame).getTetragonCorners();
        int w = frame.getWidth();
        int h = frame.getHeight();
        boolean wholeFrame = corners.getTopLeft().x <= 0 && corners.getTopLeft().y <= 0
                && corners.getBottomRight().x >= w - 1 && corners.getBottomRight().y >= h - 1;
        if (wholeFrame) {
            return;
        }
        // An edge counts as confident when it does not run along the frame's border.
        boolean[] confident = {
                corners.getTopLeft().y > 0 || corners.getTopRight().y > 0,
                corners.getTopRight().x < w - 1 || corners.getBottomRight().x < w - 1,
                corners.getBottomLeft().y < h - 1 || corners.getBottomRight().y < h - 1,
                corners.getTopLeft().x > 0 || corners.getBottomLeft().x > 0};
        boolean complete = confident[0] && confident[1] && confident[2] && confident[3];
        documents.add(new TrackedDocument(new DetectedDocumentBoundary(corners, confident,
                DetectedDocumentBoundary.DetectedBoundaryType.WHOLE_OBJECT), complete));
    }

    public void releaseFrame() {
        frame = null;
    }

    public Vector<TrackedDocument> Documents() {
        return new Vector<>(documents);
    }

    public void dispose() {
        reset();
        started = false;
    }
}
