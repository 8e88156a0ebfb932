/*
 * Declares a check detector that takes either a decoded bitmap or a run of JPEG-compressed bytes,
 * given by offset and length, and returns a check result.
 */
package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;
import com.cyvaren.kmc.ken.engines.data.CheckDetectionResult;
import com.cyvaren.kmc.ken.engines.data.CheckDetectionSettings;

/**
 * Finds a check in an image.
 */
public interface ICheckDetector {
    void destroy();

    CheckDetectionResult detect(CheckDetectionSettings checkDetectionSettings, Bitmap originalImage);

    CheckDetectionResult detect(CheckDetectionSettings documentDetectionSettings, byte[] jpegCompressedData, int offset, int length);
}
