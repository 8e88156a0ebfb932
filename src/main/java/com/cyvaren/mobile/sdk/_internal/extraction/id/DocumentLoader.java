package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.vrs.VrsImage;

/**
 * Runs a project's on-device extraction for one document type over an image and gives the
 * document it read; the caller disposes it.
 */
public interface DocumentLoader {
    Document load(String projectName, String documentType, VrsImage image);
}
