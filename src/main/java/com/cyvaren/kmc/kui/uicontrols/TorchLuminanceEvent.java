package com.cyvaren.kmc.kui.uicontrols;

import java.util.EventObject;

/**
 * Luminance of a preview frame (average and highest) and the threshold below which the torch is
 * turned on.
 */
public class TorchLuminanceEvent extends EventObject {
    private final int averageLuminance;
    private final int maxLuminance;
    private final int threshold;

    public TorchLuminanceEvent(Object source, int averageLuminance, int maxLuminance, int threshold) {
        super(source);
        this.averageLuminance = averageLuminance;
        this.maxLuminance = maxLuminance;
        this.threshold = threshold;
    }

    public int getAverageLuminance() {
        return averageLuminance;
    }

    public int getMaxLuminance() {
        return maxLuminance;
    }

    public int getThreshold() {
        return threshold;
    }
}
