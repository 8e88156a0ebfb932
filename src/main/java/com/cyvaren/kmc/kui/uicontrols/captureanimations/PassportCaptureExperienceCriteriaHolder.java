package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.ken.engines.data.PassportDetectionSettings;

/**
 * Encapsulates capture criteria of the passport capture experience.
 */
public class PassportCaptureExperienceCriteriaHolder extends DocumentBaseCaptureExperienceCriteriaHolder {

	/**
	 * Starts with default settings so the getter has a value before any setter call; only
	 * setDetectionSettings(null) can leave it null.
	 */
	private PassportDetectionSettings detectionSettings = new PassportDetectionSettings();

	/**
	 * Constructs an instance with default capture settings.
	 */
	public PassportCaptureExperienceCriteriaHolder() {
		super();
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

	/**
	 * Returns the passport detection settings.
	 * @return Passport detection settings.
	 */
	public PassportDetectionSettings getPassportDetectionSettings() {
		// Returns the held instance, not a copy, so changes made through it apply to this holder.
		return this.detectionSettings;
	}
	
	@Override
	public boolean isGlareDetectionEnabled() {
		return super.isGlareDetectionEnabled();
	}

	@Override
	public boolean isLaunchGlareRemoverExperience() {
		return super.isLaunchGlareRemoverExperience();
	}

	/**
	 * Glare detection cannot be changed for passports; this call is ignored.
	 */
	@Override
	public void setGlareDetectionEnabled(boolean isEnabled) {}

	/**
	 * The glare threshold cannot be changed for passports; this call is ignored.
	 */
	@Override
	public void setGlareThreshold(double glareThreshold) {}

	/**
	 * The glare tilt angle cannot be changed for passports; this call is ignored.
	 */
	@Override
	public void setGlareTiltAngle(int glareTiltAngle) {}

	/**
	 * The glare remover experience cannot be changed for passports; this call is ignored.
	 */
	@Override
	public void setLaunchGlareRemoverExperience(boolean launchGlareRemoverExperience) {}

	/**
	 * Creates a copy of the passed in criteria holder.
	 * @param other The criteria holder to be copied.
	 */
	public PassportCaptureExperienceCriteriaHolder(PassportCaptureExperienceCriteriaHolder other) {
		super(other);
		// Builds a new settings object from the other's, so the two holders never share one
		// settings instance.
		this.setDetectionSettings(new PassportDetectionSettings(other.getPassportDetectionSettings()));
	}

	/**
	 * Sets passport detection settings.
	 * @param detectionSettings The detection settings to be set.
	 */
	public void setDetectionSettings(PassportDetectionSettings detectionSettings) {
		// Stores the reference as given, without copying or checking for null.
		this.detectionSettings = detectionSettings;
	}
}
