package com.cyvaren.mobile.sdk.extract.id;

import android.graphics.RectF;

import com.cyvaren.android.abc.document.Field;
import com.cyvaren.mobile.sdk.capture.model.FieldLocation;

/**
 * One extracted field: its name, value, confidence (0..1) and where it lies in the image.
 */
public class DataField {
    private final String name;
    private final Object object;
    private final double confidence;
    private final FieldLocation location;

    public DataField(String name, Object object, double confidence, FieldLocation location) {
        this.name = name;
        this.object = object;
        this.confidence = confidence;
        this.location = location == null ? FieldLocation.UNDEFINED : location;
    }

    /** The field as the recognition engine returned it: its label becomes the name. */
    public static DataField fromExtractorField(Field field) {
        FieldLocation location = field.getRectangle() == null
                ? FieldLocation.UNDEFINED
                : new FieldLocation(new RectF(field.getRectangle()));
        return new DataField(field.getLabel(), field.getValue(), field.getConfidence(), location);
    }

    public String getName() {
        return name;
    }

    public Object getObject() {
        return object;
    }

    public double getConfidence() {
        return confidence;
    }

    public FieldLocation getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return name + "=" + object + " (" + confidence + ")";
    }
}
