package com.cyvaren.mobile.sdk.extract.id;

import android.graphics.RectF;

import com.cyvaren.android.abc.document.Field;
import com.cyvaren.mobile.sdk.capture.model.FieldLocation;

/**
 * One extracted text field: name, value, confidence (0..1) and where it lies in the image. It is
 * the capture model's Field of a String value.
 */
public class DataField extends com.cyvaren.mobile.sdk.capture.model.Field<String> {

    public DataField(String name, String value, double confidence, FieldLocation location) {
        super(name, value, confidence, location == null ? FieldLocation.UNDEFINED : location);
    }

    /** The field as the recognition engine returned it: its label becomes the name. */
    public static DataField fromExtractorField(Field field) {
        FieldLocation location = field.getRectangle() == null
                ? FieldLocation.UNDEFINED
                : new FieldLocation(new RectF(field.getRectangle()));
        return new DataField(field.getLabel(), field.getValue(), field.getConfidence(), location);
    }
}
