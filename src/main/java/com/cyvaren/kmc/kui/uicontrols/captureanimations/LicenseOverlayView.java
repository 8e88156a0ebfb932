/*
 * Overlay view for license capture, built on OverlayViewBase. init hides the captured-image,
 * circle-animation and debug views, makes the guidance frame transparent, sets a 1.0 aspect ratio
 * and shows the instruction. initMessages builds that instruction as white, 18-size portrait text
 * on a transparent background, loaded from localized strings. The unqualified CaptureMessage type
 * wraps the internal capture message, and the get and set methods convert between the two.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.cyvaren.mobile.sdk._internal.impl.view.OverlayViewBase;
import com.cyvaren.mobile.sdk.resources.LocalizedStrings;

import app.strings.NativeBridge;

public class LicenseOverlayView extends OverlayViewBase implements ILicenseOverlayView
{
    public LicenseOverlayView(Context context)
    {
        super( context );
    }

    @Override
    public CaptureMessage getUserInstructionMessage() {
        // Returns a new wrapper around the current internal message on every call, so two calls
        // give distinct objects over the same message.
        return new CaptureMessage(this.getInstructionMsg());
    }

    @Override
    public void init () {
        final OverlayViewBase self = this;
        this._capturedImageView.getView().setVisibility( View.INVISIBLE );
        this._circleAnimationView.getView().setVisibility( View.INVISIBLE );
        this._documentOverlayFrameView.setGuidanceFrameColor( Color.TRANSPARENT );
        this._debugView.getView().setVisibility(View.INVISIBLE);
        self.setOverlayAspectRatio( 1.0 );

        this.showUserInstructionMessage();
    }

    @Override
    public void initMessages(Context context) {
        super.initMessages(context);

        this.setInstructionMsg(new com.cyvaren.mobile.sdk._internal.capture.CaptureMessage());
        this.getInstructionMsg().setTextColor(Color.WHITE);
        this.getInstructionMsg().setBackgroundColor(Color.TRANSPARENT);
        this.getInstructionMsg().setMessage(LocalizedStrings.getString(this.getContext(), NativeBridge.get(16581) ));
        this.getInstructionMsg().setTextSize(18);
        this.getInstructionMsg().setOrientation(com.cyvaren.mobile.sdk._internal.capture.CaptureMessage.KUIMessageOrientation.PORTRAIT);

    }

    @Override
    public void setUserInstructionMessage(CaptureMessage captureMessage) {
        this.setInstructionMsg(captureMessage.internalMessage);
    }

    @Override
    public void showUserInstructionMessage() {
        // Delegates to the base class's fit-within-frame message, with its flag set to true.
        this.showFitWithinFrameMessage(true);
    }
}
