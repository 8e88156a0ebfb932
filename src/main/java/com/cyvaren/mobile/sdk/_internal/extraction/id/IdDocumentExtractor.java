package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.kmc.ken.engines.data.Image;

/**
 * Recognises an ID document in an image.
 */
public interface IdDocumentExtractor {
    Document extractDocument(Image imageToClassify);
}
