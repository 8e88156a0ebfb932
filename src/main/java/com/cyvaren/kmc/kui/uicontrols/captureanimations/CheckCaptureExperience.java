package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.detection.CheckDetectorAdapter;

/**
 * Capture experience for checks: the check detector, set up with the criteria's check detection
 * settings, guides the capture.
 */
public class CheckCaptureExperience extends DocumentBaseCaptureExperience {
    CheckDetectorAdapter adapter;

    public CheckCaptureExperience(ImageCaptureView view, CheckCaptureExperienceCriteriaHolder criteria) {
        super(view);
        Injector.getInjector(view.getContext()).inject(this);
        adapter.updateSettings(criteria.getCheckDetectionSettings());
        start(adapter, criteria);
    }
}
