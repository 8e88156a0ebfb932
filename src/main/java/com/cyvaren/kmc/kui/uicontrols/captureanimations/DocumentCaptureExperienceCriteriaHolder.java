/*
 * Holds the document experience's capture criteria together with a DocumentDetectionSettings
 * object, and seeds the inherited criteria with a device-dependent glare threshold when built
 * fresh. The copy constructor leaves the criteria to the parent copy and installs a new
 * DocumentDetectionSettings built from the source's.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.kui.uicontrols.Utility;

public class DocumentCaptureExperienceCriteriaHolder extends DocumentBaseCaptureExperienceCriteriaHolder {
    // Some devices get a lower default glare threshold
    private final double glareThreshold = Utility.IS_LG_G4 || Utility.IS_MOTO_G_5S_PLUS || Utility.IS_ONE_PLUS_6
            || Utility.IS_MOTO_G3 || Utility.IS_LG_G || Utility.IS_MOTO_Z
            ? 0.012
            : 0.015;
    private DocumentDetectionSettings detectionSettings = new DocumentDetectionSettings();

    public DocumentCaptureExperienceCriteriaHolder() {
        criteria.setGlareThreshold(glareThreshold);
    }

    @Override
    public double getDefaultGlareThreshold() {
        return glareThreshold;
    }

    public DocumentDetectionSettings getDetectionSettings() {
        return detectionSettings;
    }

    public void setDetectionSettings(DocumentDetectionSettings settings) {
        this.detectionSettings = settings;
    }

    public DocumentCaptureExperienceCriteriaHolder(DocumentCaptureExperienceCriteriaHolder obj) {
        super(obj);
        this.setDetectionSettings(new DocumentDetectionSettings(obj.getDetectionSettings()));
    }
}
