package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * One on-screen message of a capture experience: its text and how it is drawn.
 */
public class CaptureMessage {

    public enum KUIMessageOrientation {
        PORTRAIT,
        LANDSCAPE,
        REVERSE_PORTRAIT,
        REVERSE_LANDSCAPE
    }

    private String message;
    private KUIMessageOrientation orientation = KUIMessageOrientation.PORTRAIT;
    private int textColor = Color.WHITE;
    private Typeface typeface = Typeface.DEFAULT;
    private float textSize = 20;
    private boolean visible = true;

    public CaptureMessage() {
    }

    public CaptureMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public KUIMessageOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(KUIMessageOrientation orientation) {
        this.orientation = orientation;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
