/*
 * Criteria holder for the fixed-aspect-ratio experience. It turns off the roll and pitch threshold
 * checks, seeds a device-dependent glare threshold, and pins the orientation setting so callers
 * cannot change it. Detection settings are kept as a FixedAspectRatioDetectionSettings object,
 * which the copy constructor rebuilds from the source's.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.ken.engines.data.FixedAspectRatioDetectionSettings;
import com.cyvaren.kmc.kui.uicontrols.Utility;

public class FixedAspectRatioExperienceCriteriaHolder extends DocumentBaseCaptureExperienceCriteriaHolder {
    // Some devices get a lower default glare threshold
    private final double glareThreshold = Utility.IS_LG_G4 || Utility.IS_MOTO_G_5S_PLUS || Utility.IS_ONE_PLUS_6
            || Utility.IS_MOTO_G3 || Utility.IS_LG_G || Utility.IS_MOTO_Z
            ? 0.012
            : 0.018;
    private FixedAspectRatioDetectionSettings detectionSettings = new FixedAspectRatioDetectionSettings();

    public FixedAspectRatioExperienceCriteriaHolder() {
        criteria.setRollThresholdEnabled(false);
        criteria.setPitchThresholdEnabled(false);
        criteria.setGlareThreshold(glareThreshold);
    }

    @Override
    public double getDefaultGlareThreshold() {
        return glareThreshold;
    }

    public FixedAspectRatioDetectionSettings getDetectionSettings() {
        return detectionSettings;
    }

    @Override
    public boolean isOrientationEnabled() {
        return criteria.isOrientationEnabled();
    }

    /**
     * A no-op override, so isOrientationEnabled reports whatever value the inherited criteria
     * already hold.
     */
    @Override
    public void setOrientationEnabled(boolean enabled) {
        // ignored; the caller cannot change the orientation setting
    }

    public void setDetectionSettings(FixedAspectRatioDetectionSettings value) {
        detectionSettings = value;
    }

    public FixedAspectRatioExperienceCriteriaHolder(FixedAspectRatioExperienceCriteriaHolder obj) {
        super(obj);
        this.setDetectionSettings(new FixedAspectRatioDetectionSettings(obj.getDetectionSettings()));
    }
}
