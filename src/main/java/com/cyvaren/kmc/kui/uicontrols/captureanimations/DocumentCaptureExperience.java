package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.detection.DocumentDetectorAdapter;

/**
 * Capture experience for documents: the document detector, set up with the criteria's detection
 * settings, guides the capture, as for the other experiences. The detector is a licensed part of
 * the SDK: without a licence it is not made, and the experience then neither guides nor captures
 * (its overlay's messages can still be set).
 */
public class DocumentCaptureExperience extends DocumentBaseCaptureExperience {
    DocumentDetectorAdapter adapter;
    private boolean diagnosticsViewEnabled;

    public DocumentCaptureExperience(ImageCaptureView view, DocumentCaptureExperienceCriteriaHolder criteria) {
        super(view);
        try {
            Injector.getInjector(view.getContext()).inject(this);
        } catch (KmcRuntimeException unlicensed) {
            Logger.e(getClass().getSimpleName(), unlicensed.getMessage(), unlicensed);
            return;
        }
        adapter.updateSettings(criteria.getDetectionSettings());
        start(adapter, criteria);
    }

    public CaptureMessage getUserInstructionMessage() {
        return new CaptureMessage(overlayViewInternal.getInstructionMsg());
    }

    public CaptureMessage getZoomInMessage() {
        return new CaptureMessage(overlayViewInternal.getZoomInMsg());
    }

    public CaptureMessage getZoomOutMessage() {
        return new CaptureMessage(overlayViewInternal.getZoomOutMsg());
    }

    public CaptureMessage getCenterMessage() {
        return new CaptureMessage(overlayViewInternal.getCenterMsg());
    }

    public CaptureMessage getCapturedMessage() {
        return new CaptureMessage(overlayViewInternal.getCapturedMsg());
    }

    public CaptureMessage getHoldSteadyMessage() {
        return new CaptureMessage(overlayViewInternal.getSteadyMsg());
    }

    public CaptureMessage getHoldParallelMessage() {
        return new CaptureMessage(overlayViewInternal.getHoldParallelMsg());
    }

    public CaptureMessage getRotateMessage() {
        return new CaptureMessage(overlayViewInternal.getRotateMsg());
    }

    /** Whether the measured values are wanted under the messages; the overlay has no view for them. */
    public void setDiagnosticsViewEnabled(boolean enabled) {
        this.diagnosticsViewEnabled = enabled;
    }

    public boolean isDiagnosticsViewEnabled() {
        return diagnosticsViewEnabled;
    }
}
