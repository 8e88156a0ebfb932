package com.cyvaren.kmc.ken.engines.data;

/**
 * Detection settings for documents of a fixed aspect ratio: the target frame and fill limits the
 * document detection settings hold.
 */
public class FixedAspectRatioDetectionSettings extends DocumentDetectionSettings {

    public FixedAspectRatioDetectionSettings() {
    }

    public FixedAspectRatioDetectionSettings(FixedAspectRatioDetectionSettings other) {
        super(other);
    }
}
