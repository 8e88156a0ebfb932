package com.cyvaren.mobile.sdk._internal.capture;

import com.cyvaren.kmc.kui.uicontrols.PreviewFrameEvent;
import com.cyvaren.mobile.sdk.capturecontrol.TargetFrame;

/**
 * A document detector as the capture controller drives it: one preview frame in, what the frame
 * says about capturing out. The controller registers itself to hear of settings changes.
 */
public interface CaptureDetector {
    void setListener(CaptureController listener);

    TargetFrame getTargetFrame();

    double getMaxFillFraction();

    CaptureResult detect(PreviewFrameEvent frame);

    void doCleanUp();
}
