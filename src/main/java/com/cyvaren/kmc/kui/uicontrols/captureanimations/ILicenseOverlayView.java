package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.content.Context;

/**
 * The overlay of the driver-licence capture and its instruction message.
 */
public interface ILicenseOverlayView {
    CaptureMessage getUserInstructionMessage();

    void init();

    void initMessages(Context context);

    void setUserInstructionMessage(CaptureMessage captureMessage);

    void showUserInstructionMessage();
}
