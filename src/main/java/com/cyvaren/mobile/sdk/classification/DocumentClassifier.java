package com.cyvaren.mobile.sdk.classification;

import com.cyvaren.kmc.ken.engines.data.Image;

/**
 * Classifies a document image with a classifier file.
 */
public interface DocumentClassifier {
    ClassificationResult classify(String kmcClassifierFile, Image classifyingImage);
}
