package com.cyvaren.mobile.sdk._internal.impl.event;

/**
 * Luminance of a preview frame, measured for the automatic torch: the average and the highest
 * value, and the threshold below which the torch is turned on.
 */
public final class TorchLuminanceState
{
    public final int averageLuminance;
    public final int maxLuminance;
    public final int threshold;

    public TorchLuminanceState(final int averageLuminance, final int maxLuminance, final int threshold)
    {
        this.averageLuminance = averageLuminance;
        this.maxLuminance = maxLuminance;
        this.threshold = threshold;
    }
}
