package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.document.Field;

import java.util.ArrayList;

/**
 * Collects the fields of a recognised ID document as the project defines them for its ID type.
 */
public interface IdJoiner {
    ArrayList<Field> getFields(String projectPath, String idType, Document document);
}
