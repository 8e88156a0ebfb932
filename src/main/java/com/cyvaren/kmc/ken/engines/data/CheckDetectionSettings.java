package com.cyvaren.kmc.ken.engines.data;

/**
 * Detection settings for checks: the document settings plus the side being captured and how far
 * the found aspect ratio may stray from the target (as a fraction of it).
 */
public class CheckDetectionSettings extends DocumentDetectionSettings {
    private CheckSide side = CheckSide.FRONT;
    private double aspectRatioFraction = 0.2;

    public CheckDetectionSettings() {
    }

    public CheckDetectionSettings(CheckDetectionSettings other) {
        super(other);
        this.side = other.side;
        this.aspectRatioFraction = other.aspectRatioFraction;
    }

    public CheckSide getSide() {
        return side;
    }

    public void setSide(CheckSide side) {
        this.side = side;
    }

    public double getAspectRatioFraction() {
        return aspectRatioFraction;
    }

    public void setAspectRatioFraction(double aspectRatioFraction) {
        this.aspectRatioFraction = aspectRatioFraction;
    }
}
