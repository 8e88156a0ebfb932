package com.cyvaren.mobile.sdk.extraction;

import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.ImageField;
import com.cyvaren.mobile.sdk.extraction.ExtractionResult.ExtractionType;
import java.util.List;

/**
 * What a quick extraction found: the fields, a face image, the kinds of extraction that failed and the error.
 */
public interface ExtractionResult {
    List<DataField> getFields();

    List<ExtractionType> getFailedTypes();

    ImageField getImageField();

    Exception getException();

    /** The kinds of quick extraction. */
    enum ExtractionType {
        MRZ,
        BARCODE,
        FACE
    }
}
