package com.cyvaren.kmc.ken.engines.data;

/**
 * Settings of a quick image analysis, handed to the glare detectors.
 */
public class QuickAnalysisSettings {
}
