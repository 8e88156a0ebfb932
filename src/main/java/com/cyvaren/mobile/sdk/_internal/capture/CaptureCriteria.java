package com.cyvaren.mobile.sdk._internal.capture;

/**
 * When the capture controller may take the picture by itself: how far the device may be tilted
 * (pitch, roll, degrees) and how steady it must be (0..100), each check on or off.
 */
public class CaptureCriteria {
    private boolean pitchThresholdEnabled = true;
    private boolean rollThresholdEnabled = true;
    private boolean stabilityThresholdEnabled = true;
    private int pitchThreshold = 15;
    private int rollThreshold = 15;
    private int stabilityThreshold = 95;

    public boolean isPitchThresholdEnabled() {
        return pitchThresholdEnabled;
    }

    public void setPitchThresholdEnabled(boolean pitchThresholdEnabled) {
        this.pitchThresholdEnabled = pitchThresholdEnabled;
    }

    public boolean isRollThresholdEnabled() {
        return rollThresholdEnabled;
    }

    public void setRollThresholdEnabled(boolean rollThresholdEnabled) {
        this.rollThresholdEnabled = rollThresholdEnabled;
    }

    public boolean isStabilityThresholdEnabled() {
        return stabilityThresholdEnabled;
    }

    public void setStabilityThresholdEnabled(boolean stabilityThresholdEnabled) {
        this.stabilityThresholdEnabled = stabilityThresholdEnabled;
    }

    public int getPitchThreshold() {
        return pitchThreshold;
    }

    public void setPitchThreshold(int pitchThreshold) {
        this.pitchThreshold = pitchThreshold;
    }

    public int getRollThreshold() {
        return rollThreshold;
    }

    public void setRollThreshold(int rollThreshold) {
        this.rollThreshold = rollThreshold;
    }

    public int getStabilityThreshold() {
        return stabilityThreshold;
    }

    public void setStabilityThreshold(int stabilityThreshold) {
        this.stabilityThreshold = stabilityThreshold;
    }

    /** True when the tilt is within the enabled thresholds. */
    public boolean isLevel(double pitch, double roll) {
        return (!pitchThresholdEnabled || Math.abs(pitch) <= pitchThreshold)
                && (!rollThresholdEnabled || Math.abs(roll) <= rollThreshold);
    }

    /** True when the stability score (0..100) meets the enabled threshold. */
    public boolean isSteady(int stability) {
        return !stabilityThresholdEnabled || stability >= stabilityThreshold;
    }
}
