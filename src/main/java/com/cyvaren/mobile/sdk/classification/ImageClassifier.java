package com.cyvaren.mobile.sdk.classification;

import android.graphics.Bitmap;
import com.cyvaren.android.abc.image_classification.ResultPair;
import java.util.List;

/**
 * Classifies a bitmap with a classifier file; best results first.
 */
public interface ImageClassifier {
    List<ResultPair> classify(String kmcClassifierFile, Bitmap classifyingImage, int maxResultCount);
}
