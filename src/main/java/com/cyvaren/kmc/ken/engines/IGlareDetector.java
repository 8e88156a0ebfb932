package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.QuickAnalysisSettings;

/**
 * Tells whether an image shows glare.
 */
public interface IGlareDetector {
    boolean detectGlare(QuickAnalysisSettings settings, Bitmap image);
}
