package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.document.Field;
import java.util.ArrayList;

/**
 * Extracts the fields of a recognised document on the device.
 */
public interface Extractor {
    ArrayList<Field> extract(String analysisTypeName, String language, Document documentContainer);
}
