package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.vrs.VrsImage;

/**
 * Checks an extracted ID document with the project's validation scripts.
 */
public interface IdVerifier {
    void verify(String aProjectPath, String aDocumentType, Document aDocument, VrsImage arrImage);
}
