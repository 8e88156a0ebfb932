/*
 * Holds capture criteria for checks by adding a CheckDetectionSettings object to the document
 * criteria inherited from the base holder. The glare getters pass straight through to the base
 * class, while the glare setters do nothing. As a result, glare values stay as the base class
 * holds them, whether defaults or values copied by the copy constructor.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.ken.engines.data.CheckDetectionSettings;

public class CheckCaptureExperienceCriteriaHolder extends DocumentBaseCaptureExperienceCriteriaHolder {

    /**
     * Starts with a new settings object, so the getter returns non-null unless
     * setCheckDetectionSettings is later given null.
     */
    private CheckDetectionSettings checkDetectionSettings = new CheckDetectionSettings();

    public CheckCaptureExperienceCriteriaHolder() {
    }

    public CheckCaptureExperienceCriteriaHolder(CheckCaptureExperienceCriteriaHolder checkCaptureExperienceCriteriaHolder) {
        super(checkCaptureExperienceCriteriaHolder);
        // Wraps the source's settings in a new CheckDetectionSettings rather than reusing the same
        // reference, so the two holders do not share one settings object.
        setCheckDetectionSettings(new CheckDetectionSettings(checkCaptureExperienceCriteriaHolder.getCheckDetectionSettings()));
    }

    public CheckDetectionSettings getCheckDetectionSettings() {
        return this.checkDetectionSettings;
    }

    @Override
    public double getDefaultGlareThreshold() {
        return super.getDefaultGlareThreshold();
    }

    @Override
    public double getGlareThreshold() {
        return super.getGlareThreshold();
    }

    @Override
    public int getGlareTiltAngle() {
        return super.getGlareTiltAngle();
    }

    @Override
    public boolean isGlareDetectionEnabled() {
        return super.isGlareDetectionEnabled();
    }

    @Override
    public boolean isLaunchGlareRemoverExperience() {
        return super.isLaunchGlareRemoverExperience();
    }

    public void setCheckDetectionSettings(CheckDetectionSettings checkDetectionSettings) {
        this.checkDetectionSettings = checkDetectionSettings;
    }

    /**
     * Glare setters are no-ops here, so callers cannot change glare behaviour for checks through
     * this holder.
     */
    @Override
    public void setGlareDetectionEnabled(boolean b) {
        // Disable for Check
    }

    @Override
    public void setGlareThreshold(double v) {
        // Disable for Check
    }

    @Override
    public void setGlareTiltAngle(int i) {
        // Disable for Check
    }

    @Override
    public void setLaunchGlareRemoverExperience(boolean b) {
        // Disable for Check
    }

}
