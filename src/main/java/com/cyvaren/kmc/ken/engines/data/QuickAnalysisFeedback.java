/*
 * Carries one quick-analysis outcome: the corners of the found document and four quality flags,
 * all set once by the constructor and only read back. The flags are independent booleans, so
 * several can be true together.
 */
package com.cyvaren.kmc.ken.engines.data;

/**
 * Result of ImageProcessor's quick analysis: the document's corners and the quality flags.
 */
public class QuickAnalysisFeedback {
    /**
     * Whatever the caller passed is kept as is, null included; nothing checks or copies the
     * corners.
     */
    private final BoundingTetragon tetragonCorners;
    private final boolean blurry;
    private final boolean glareDetected;
    private final boolean oversaturated;
    private final boolean undersaturated;

    public QuickAnalysisFeedback(BoundingTetragon tetragonCorners, boolean blurry, boolean glareDetected,
                                 boolean oversaturated, boolean undersaturated) {
        this.tetragonCorners = tetragonCorners;
        this.blurry = blurry;
        this.glareDetected = glareDetected;
        this.oversaturated = oversaturated;
        this.undersaturated = undersaturated;
    }

    public BoundingTetragon getTetragonCorners() {
        return tetragonCorners;
    }

    public boolean isBlurry() {
        return blurry;
    }

    public boolean isGlareDetected() {
        return glareDetected;
    }

    public boolean isOversaturated() {
        return oversaturated;
    }

    public boolean isUndersaturated() {
        return undersaturated;
    }
}
