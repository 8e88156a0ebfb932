/*
 * STAND-IN for a field of a document the native recognition engines return: its label, recognised
 * value, confidence and place in the image.
 */
package com.cyvaren.android.abc.document;

import android.graphics.Rect;

public class Field {
    private final String label;
    private final String value;
    private final float confidence;
    private final Rect rectangle;

    public Field(String label, String value, float confidence, Rect rectangle) {
        this.label = label;
        this.value = value;
        this.confidence = confidence;
        this.rectangle = rectangle;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public float getConfidence() {
        return confidence;
    }

    public Rect getRectangle() {
        return rectangle;
    }
}
