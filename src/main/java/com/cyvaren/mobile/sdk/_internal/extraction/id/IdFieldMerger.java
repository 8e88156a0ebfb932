/*
 * Contract for merging two DataField lists, named for MRZ and OCR results, into one list.
 */
package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.mobile.sdk.extract.id.DataField;

import java.util.List;

public interface IdFieldMerger {

    String OCR_ENGINE_NAME = "OCR";

    List<DataField> mergeFields(List<DataField> mrzFields, List<DataField> ocrFields);

}
