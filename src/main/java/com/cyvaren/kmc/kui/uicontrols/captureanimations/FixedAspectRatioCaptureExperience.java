package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.detection.FixedAspectRatioAdapter;

/**
 * Capture experience for documents of a known shape (such as ID cards): the fixed-aspect-ratio
 * detector, set up with the criteria's detection settings, guides the capture.
 */
public class FixedAspectRatioCaptureExperience extends DocumentBaseCaptureExperience {
    FixedAspectRatioAdapter adapter;

    public FixedAspectRatioCaptureExperience(ImageCaptureView view, FixedAspectRatioExperienceCriteriaHolder criteria) {
        super(view);
        Injector.getInjector(view.getContext()).inject(this);
        adapter.updateSettings(criteria.getDetectionSettings());
        start(adapter, criteria);
    }
}
