/*
 * Holds the switches and thresholds the document-like capture experiences are built with, all kept
 * in one inner Criteria object that the holder's getters and setters read and write.
 * DocumentBaseCaptureExperience.start reads the pitch, roll and stability values and their
 * switches once, when it fills the controller's CaptureCriteria. Changing the holder after an
 * experience has started does not reach that experience's controller. The copy constructor gives a
 * holder its own Criteria, so two holders never share values.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

/**
 * The capture criteria shared by the document-like experiences: how level (pitch, roll) and how
 * steady the device must be, whether focus is awaited, and the glare limits.
 */
public class DocumentBaseCaptureExperienceCriteriaHolder {

    /** The criteria values themselves; the holder's setters and the subclasses write them here. */
    public static class Criteria {
        private boolean pitchThresholdEnabled = true;
        private boolean rollThresholdEnabled = true;
        private boolean stabilityThresholdEnabled = true;
        private boolean focusEnabled = true;
        private boolean orientationEnabled = true;
        private boolean glareDetectionEnabled = false;
        private boolean launchGlareRemoverExperience = false;
        /**
         * Defaults: 15 for pitch and roll, 95 for stability, 15 for the glare tilt angle and 0.015
         * for the glare threshold, which getDefaultGlareThreshold repeats as a constant.
         */
        private int pitchThreshold = 15;
        private int rollThreshold = 15;
        private int stabilityThreshold = 95;
        private int glareTiltAngle = 15;
        private double glareThreshold = 0.015;

        /**
         * Package-private, so only code in this package makes a Criteria, and holders do it in
         * their constructors.
         */
        Criteria() {
        }

        /**
         * Copies field by field. Every field is a primitive, so the copy shares nothing with its
         * source.
         */
        Criteria(Criteria o) {
            pitchThresholdEnabled = o.pitchThresholdEnabled;
            rollThresholdEnabled = o.rollThresholdEnabled;
            stabilityThresholdEnabled = o.stabilityThresholdEnabled;
            focusEnabled = o.focusEnabled;
            orientationEnabled = o.orientationEnabled;
            glareDetectionEnabled = o.glareDetectionEnabled;
            launchGlareRemoverExperience = o.launchGlareRemoverExperience;
            pitchThreshold = o.pitchThreshold;
            rollThreshold = o.rollThreshold;
            stabilityThreshold = o.stabilityThreshold;
            glareTiltAngle = o.glareTiltAngle;
            glareThreshold = o.glareThreshold;
        }

        /**
         * Criteria's own setters write the same fields as the holder's setters of the same name,
         * so either path has the same effect.
         */
        public void setPitchThresholdEnabled(boolean enabled) {
            pitchThresholdEnabled = enabled;
        }

        public void setRollThresholdEnabled(boolean enabled) {
            rollThresholdEnabled = enabled;
        }

        public boolean isOrientationEnabled() {
            return orientationEnabled;
        }

        public void setGlareThreshold(double threshold) {
            glareThreshold = threshold;
        }
    }

    /**
     * Set once per holder and never replaced. Subclasses read and write it directly.
     */
    protected final Criteria criteria;

    public DocumentBaseCaptureExperienceCriteriaHolder() {
        criteria = new Criteria();
    }

    /**
     * Example: copy a holder whose pitch threshold is 10, then set the copy to 20; the original
     * still returns 10.
     */
    public DocumentBaseCaptureExperienceCriteriaHolder(DocumentBaseCaptureExperienceCriteriaHolder other) {
        criteria = new Criteria(other.criteria);
    }

    public boolean isPitchThresholdEnabled() {
        return criteria.pitchThresholdEnabled;
    }

    /**
     * None of the setters check their value; each stores exactly what it is given.
     */
    public void setPitchThresholdEnabled(boolean enabled) {
        criteria.pitchThresholdEnabled = enabled;
    }

    public boolean isRollThresholdEnabled() {
        return criteria.rollThresholdEnabled;
    }

    public void setRollThresholdEnabled(boolean enabled) {
        criteria.rollThresholdEnabled = enabled;
    }

    public boolean isStabilityThresholdEnabled() {
        return criteria.stabilityThresholdEnabled;
    }

    public void setStabilityThresholdEnabled(boolean enabled) {
        criteria.stabilityThresholdEnabled = enabled;
    }

    public boolean isFocusEnabled() {
        return criteria.focusEnabled;
    }

    public void setFocusEnabled(boolean enabled) {
        criteria.focusEnabled = enabled;
    }

    public boolean isOrientationEnabled() {
        return criteria.orientationEnabled;
    }

    public void setOrientationEnabled(boolean enabled) {
        criteria.orientationEnabled = enabled;
    }

    /** Largest allowed forward/backward tilt, in degrees. */
    public int getPitchThreshold() {
        return criteria.pitchThreshold;
    }

    public void setPitchThreshold(int degrees) {
        criteria.pitchThreshold = degrees;
    }

    /** Largest allowed sideways tilt, in degrees. */
    public int getRollThreshold() {
        return criteria.rollThreshold;
    }

    public void setRollThreshold(int degrees) {
        criteria.rollThreshold = degrees;
    }

    /** 0..100: how still the document must stay between frames (100 = not at all moving). */
    public int getStabilityThreshold() {
        return criteria.stabilityThreshold;
    }

    /**
     * Stored as given, with no clamping to the 0..100 range described on the getter.
     */
    public void setStabilityThreshold(int threshold) {
        criteria.stabilityThreshold = threshold;
    }

    public boolean isGlareDetectionEnabled() {
        return criteria.glareDetectionEnabled;
    }

    public void setGlareDetectionEnabled(boolean enabled) {
        criteria.glareDetectionEnabled = enabled;
    }

    public double getGlareThreshold() {
        return criteria.glareThreshold;
    }

    public void setGlareThreshold(double threshold) {
        criteria.glareThreshold = threshold;
    }

    /**
     * Always returns the fixed starting value, not the current one: after setGlareThreshold(0.03),
     * getGlareThreshold returns 0.03 while this still returns 0.015.
     */
    public double getDefaultGlareThreshold() {
        return 0.015;
    }

    public int getGlareTiltAngle() {
        return criteria.glareTiltAngle;
    }

    public void setGlareTiltAngle(int degrees) {
        criteria.glareTiltAngle = degrees;
    }

    public boolean isLaunchGlareRemoverExperience() {
        return criteria.launchGlareRemoverExperience;
    }

    public void setLaunchGlareRemoverExperience(boolean launch) {
        criteria.launchGlareRemoverExperience = launch;
    }
}
