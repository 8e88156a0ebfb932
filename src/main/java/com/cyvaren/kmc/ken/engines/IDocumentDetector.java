package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;

/**
 * Finds a document in an image or in JPEG data, by the given settings.
 *
 * @param <S> the settings type
 * @param <R> the result type
 */
public interface IDocumentDetector<S, R> {
    void destroy();

    R detect(S settings, Bitmap originalImage);

    R detect(S settings, byte[] jpegCompressedData, int offset, int length);
}
