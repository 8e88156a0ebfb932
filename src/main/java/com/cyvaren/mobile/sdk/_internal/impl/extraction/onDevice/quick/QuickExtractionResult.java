/*
 * Combined result of a quick extraction: merged data fields, an optional face image field, the
 * extraction types that failed, and any exception. The field list is required; the other parts may
 * be null, and the exception can be replaced after construction.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.ImageField;
import com.cyvaren.mobile.sdk.extraction.ExtractionResult;
import com.cyvaren.mobile.sdk.extraction.ExtractionResult.ExtractionType;

import java.util.List;

public class QuickExtractionResult implements ExtractionResult {

    private final List<DataField> fields;
    /**
     * Null when no type failed, because an empty list passed in is stored as null. Callers
     * therefore test for null, not for emptiness.
     */
    private List<ExtractionType> failedTypes;
    private final ImageField imageField;
    private Exception exception;

    public QuickExtractionResult(List<DataField> fields, ImageField imageField, Exception e) {
        this(null, fields, imageField, e);
    }

    public QuickExtractionResult(List<ExtractionType> failedTypes, List<DataField> fields, ImageField imageField, Exception e) {
        // A null list stays null and an empty list becomes null. A list holding MRZ is stored as
        // given, by reference and without a copy.
        this.failedTypes = failedTypes == null || !failedTypes.isEmpty() ? failedTypes : null;
        org.apache.commons.lang3.Validate.notNull(fields);
        this.fields = fields;
        this.imageField = imageField;
        this.exception = e;
    }

    @Override
    public List<DataField> getFields() {
        return fields;
    }

    @Override
    public List<ExtractionType> getFailedTypes() {
        return failedTypes;
    }

    @Override
    public ImageField getImageField() {
        return imageField;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    /**
     * Replaces whatever exception the constructor set, including null.
     */
    public void setException(Exception e) {
        this.exception = e;
    }
}
