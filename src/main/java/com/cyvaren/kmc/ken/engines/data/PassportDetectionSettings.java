package com.cyvaren.kmc.ken.engines.data;

/**
 * Detection settings for passports: the target frame and fill limits the
 * document detection settings hold.
 */
public class PassportDetectionSettings extends DocumentDetectionSettings {

    public PassportDetectionSettings() {
    }

    public PassportDetectionSettings(PassportDetectionSettings other) {
        super(other);
    }
}
