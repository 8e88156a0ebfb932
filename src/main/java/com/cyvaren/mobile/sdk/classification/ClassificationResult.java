package com.cyvaren.mobile.sdk.classification;

/**
 * The class a classifier put a document image in, and how sure it is (0..1).
 */
public class ClassificationResult {
    private final String classId;
    private final float confidence;

    public ClassificationResult(String classId, float confidence) {
        this.classId = classId;
        this.confidence = confidence;
    }

    public String getClassId() {
        return classId;
    }

    public float getConfidence() {
        return confidence;
    }
}
