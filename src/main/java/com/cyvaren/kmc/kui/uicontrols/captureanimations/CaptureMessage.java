package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.graphics.Typeface;

/**
 * One on-screen message of a capture experience: its text and how it is drawn. It is the public
 * face of the overlay's internal message, which it wraps and writes through to.
 */
public class CaptureMessage {

    /** Same order as the internal message's orientations, which they map to one to one. */
    public enum KUIMessageOrientation {
        PORTRAIT,
        LANDSCAPE,
        REVERSE_PORTRAIT,
        REVERSE_LANDSCAPE
    }

    /** The wrapped overlay message; every setter writes to it. */
    public final com.cyvaren.mobile.sdk._internal.capture.CaptureMessage internalMessage;

    public CaptureMessage() {
        this(new com.cyvaren.mobile.sdk._internal.capture.CaptureMessage());
    }

    public CaptureMessage(String message) {
        this(new com.cyvaren.mobile.sdk._internal.capture.CaptureMessage(message));
    }

    public CaptureMessage(com.cyvaren.mobile.sdk._internal.capture.CaptureMessage internalMessage) {
        this.internalMessage = internalMessage;
    }

    public String getMessage() {
        return internalMessage.getMessage();
    }

    public void setMessage(String message) {
        internalMessage.setMessage(message);
    }

    public KUIMessageOrientation getOrientation() {
        return KUIMessageOrientation.values()[internalMessage.getOrientation().ordinal()];
    }

    public void setOrientation(KUIMessageOrientation orientation) {
        internalMessage.setOrientation(
                com.cyvaren.mobile.sdk._internal.capture.CaptureMessage.KUIMessageOrientation.values()[orientation.ordinal()]);
    }

    public int getTextColor() {
        return internalMessage.getTextColor();
    }

    public void setTextColor(int textColor) {
        internalMessage.setTextColor(textColor);
    }

    public Typeface getTypeface() {
        return internalMessage.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        internalMessage.setTypeface(typeface);
    }

    public float getTextSize() {
        return internalMessage.getTextSize();
    }

    public void setTextSize(float textSize) {
        internalMessage.setTextSize(textSize);
    }

    public boolean isVisible() {
        return internalMessage.getVisibility();
    }

    public void setVisible(boolean visible) {
        internalMessage.setVisibility(visible);
    }
}
