/*
 * Holds one overlay message's text and styling in mutable fields with working defaults, read and
 * written through plain getters and setters. equals compares all nine fields. hashCode mixes only
 * the text, both colours, size, orientation and visibility, so messages that differ only in icons,
 * typeface or position may share a hash but stay unequal.
 */
package com.cyvaren.mobile.sdk._internal.capture;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;

import java.util.Arrays;

/**
 * One message that the capture overlay shows: its text, optional icon frames, colours, size,
 * orientation and where in the overlay it stands (fractions of the message area, 0.5/0.5 is the
 * centre). Two messages with the same content are equal, so re-posting an equal message keeps the
 * shown one on screen.
 */
public class CaptureMessage {

    public enum KUIMessageOrientation {
        PORTRAIT,
        LANDSCAPE,
        REVERSEPORTRAIT,
        REVERSELANDSCAPE
    }

    private String message;
    private Bitmap[] messageIcons;
    private int textColor = Color.WHITE;
    /**
     * The default background is black with alpha 160 of 255, a see-through dark backing behind
     * white text.
     */
    private int backgroundColor = Color.argb(160, 0, 0, 0);
    private float textSize = 20;
    private Typeface typeface = Typeface.DEFAULT;
    private KUIMessageOrientation orientation = KUIMessageOrientation.PORTRAIT;
    /**
     * getPosition returns this stored PointF itself, so changing its x or y moves this message and
     * changes what equals compares.
     */
    private PointF position = new PointF(0.5f, 0.5f);
    private boolean visibility = true;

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

    public Bitmap[] getMessageIcons() {
        return messageIcons;
    }

    /**
     * The array is kept as passed, not copied. Calling with no arguments stores an empty array
     * rather than null, and Arrays.equals treats an empty array and null as different.
     */
    public void setMessageIcons(Bitmap... messageIcons) {
        this.messageIcons = messageIcons;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public KUIMessageOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(KUIMessageOrientation orientation) {
        this.orientation = orientation;
    }

    public PointF getPosition() {
        return position;
    }

    public void setPosition(PointF position) {
        this.position = position;
    }

    public boolean getVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CaptureMessage)) {
            return false;
        }
        CaptureMessage other = (CaptureMessage) o;
        // Float.compare is used for the size, so two NaN sizes count as equal while 0.0 and -0.0
        // do not; the floatToIntBits step in hashCode agrees with both cases.
        return textColor == other.textColor
                && backgroundColor == other.backgroundColor
                && Float.compare(textSize, other.textSize) == 0
                && visibility == other.visibility
                && orientation == other.orientation
                && (message == null ? other.message == null : message.equals(other.message))
                && (typeface == null ? other.typeface == null : typeface.equals(other.typeface))
                && (position == null ? other.position == null : position.equals(other.position))
                && Arrays.equals(messageIcons, other.messageIcons);
    }

    @Override
    public int hashCode() {
        // Hashing starts from the text, with null giving 0. For example, a null message with white
        // text gives h = 31 * 0 + Color.WHITE before the next field is mixed in.
        int h = message == null ? 0 : message.hashCode();
        h = 31 * h + textColor;
        h = 31 * h + backgroundColor;
        h = 31 * h + Float.floatToIntBits(textSize);
        h = 31 * h + (orientation == null ? 0 : orientation.hashCode());
        h = 31 * h + (visibility ? 1 : 0);
        return h;
    }
}
