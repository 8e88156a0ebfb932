package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.vrs.VrsImage;

/**
 * Corrects the fields of an extracted document in place, before they are read out.
 */
public interface FieldPostProcessor {
    void process(String projectName, String documentType, Document document, VrsImage image);
}
