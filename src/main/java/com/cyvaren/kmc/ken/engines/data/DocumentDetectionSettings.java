/*
 * A mutable settings bean whose setters store values without range checks. The copy constructor
 * copies every field, including a fresh centre Point, and subclasses extend it through
 * super(other). IsgDocumentDetector hands aspect ratio, padding and centre to
 * RectUtil.createTargetRect. MovementGuidanceCalculator reads the fill fractions.
 */
package com.cyvaren.kmc.ken.engines.data;

import android.graphics.Point;

/**
 * What a document detector looks for: the target frame (aspect ratio, padding, centre), how much of
 * the frame the document must fill, how straight its edges must be, and which detector is used.
 */
public class DocumentDetectionSettings {

    /** The detector implementation DocumentDetector picks. */
    public enum DocumentEdgeDetection {
        ISG,
        GPU_BASED
    }

    /**
     * Defaults to 0; passed unchanged to RectUtil.createTargetRect, which decides what that means.
     */
    private double targetFrameAspectRatio = 0;
    /**
     * A percentage, so 8 means eight percent, not 0.08.
     */
    private double targetFramePaddingPercent = 8;
    /**
     * Null by default and passed to RectUtil.createTargetRect as is.
     */
    private Point centerPoint;
    /**
     * With the maximum below, this bounds the band in which MovementGuidanceCalculator reports
     * ZOOM_OK: under 0.65 it reports zoom in, over 1.1 zoom out; the minimum must stay below the
     * maximum for the band to exist.
     */
    private double minFillFraction = 0.65;
    private double maxFillFraction = 1.1;
    private double longEdgeThreshold = 0.85;
    private double shortEdgeThreshold = 0.85;
    /**
     * ISG unless set otherwise.
     */
    private DocumentEdgeDetection edgeDetection = DocumentEdgeDetection.ISG;

    public DocumentDetectionSettings() {
    }

    /**
     * Subclasses such as CheckDetectionSettings call this through super(other), then copy their
     * own fields.
     */
    public DocumentDetectionSettings(DocumentDetectionSettings other) {
        this.targetFrameAspectRatio = other.targetFrameAspectRatio;
        this.targetFramePaddingPercent = other.targetFramePaddingPercent;
        // A new Point, so moving one copy's centre point does not move the other's.
        this.centerPoint = other.centerPoint == null ? null : new Point(other.centerPoint);
        this.minFillFraction = other.minFillFraction;
        this.maxFillFraction = other.maxFillFraction;
        this.longEdgeThreshold = other.longEdgeThreshold;
        this.shortEdgeThreshold = other.shortEdgeThreshold;
        this.edgeDetection = other.edgeDetection;
    }

    public double getTargetFrameAspectRatio() {
        return targetFrameAspectRatio;
    }

    public void setTargetFrameAspectRatio(double targetFrameAspectRatio) {
        this.targetFrameAspectRatio = targetFrameAspectRatio;
    }

    public double getTargetFramePaddingPercent() {
        return targetFramePaddingPercent;
    }

    public void setTargetFramePaddingPercent(double targetFramePaddingPercent) {
        this.targetFramePaddingPercent = targetFramePaddingPercent;
    }

    public Point getCenterPoint() {
        return centerPoint;
    }

    /**
     * Keeps the caller's Point itself, unlike the copy constructor.
     */
    public void setCenterPoint(Point centerPoint) {
        this.centerPoint = centerPoint;
    }

    public double getMinFillFraction() {
        return minFillFraction;
    }

    public void setMinFillFraction(double minFillFraction) {
        this.minFillFraction = minFillFraction;
    }

    public double getMaxFillFraction() {
        return maxFillFraction;
    }

    public void setMaxFillFraction(double maxFillFraction) {
        this.maxFillFraction = maxFillFraction;
    }

    public double getLongEdgeThreshold() {
        return longEdgeThreshold;
    }

    public void setLongEdgeThreshold(double longEdgeThreshold) {
        this.longEdgeThreshold = longEdgeThreshold;
    }

    public double getShortEdgeThreshold() {
        return shortEdgeThreshold;
    }

    public void setShortEdgeThreshold(double shortEdgeThreshold) {
        this.shortEdgeThreshold = shortEdgeThreshold;
    }

    public DocumentEdgeDetection getEdgeDetection() {
        return edgeDetection;
    }

    public void setEdgeDetection(DocumentEdgeDetection edgeDetection) {
        this.edgeDetection = edgeDetection;
    }
}
