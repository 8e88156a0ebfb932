/*
 * Declares a passport detector that takes a bitmap or a raw frame byte array with its pixel width
 * and height, and returns a passport result.
 */
package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;
import com.cyvaren.kmc.ken.engines.data.PassportDetectionResult;
import com.cyvaren.kmc.ken.engines.data.PassportDetectionSettings;

/**
 * Finds a passport in an image or camera frame.
 */
public interface IPassportDetector {
    void destroy();

    PassportDetectionResult detect(PassportDetectionSettings settings, Bitmap image);

    PassportDetectionResult detect(PassportDetectionSettings settings, byte[] image, int width, int height);
}
