package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.QuickAnalysisSettings;

/**
 * Glare detection by the image processor's quick analysis: glare is reported when clipped
 * (burnt-out) spots cover part of the document without the whole image being oversaturated.
 */
public class DefaultGlareDetector implements IGlareDetector {

    @Override
    public boolean detectGlare(QuickAnalysisSettings settings, Bitmap image) {
        return ImageProcessor.analyze(image).isGlareDetected();
    }
}
