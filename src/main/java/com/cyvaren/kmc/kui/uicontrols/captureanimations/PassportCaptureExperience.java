package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.detection.PassportDetectorAdapter;

/**
 * Capture experience for passports: the passport detector, set up with the criteria's passport
 * detection settings, guides the capture.
 */
public class PassportCaptureExperience extends DocumentBaseCaptureExperience {
    PassportDetectorAdapter adapter;

    public PassportCaptureExperience(ImageCaptureView view, PassportCaptureExperienceCriteriaHolder criteria) {
        super(view);
        Injector.getInjector(view.getContext()).inject(this);
        adapter.updateSettings(criteria.getPassportDetectionSettings());
        start(adapter, criteria);
    }
}
