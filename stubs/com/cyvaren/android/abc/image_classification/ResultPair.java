/*
 * STAND-IN for one result of the native image classifier: a class label and its score.
 */
package com.cyvaren.android.abc.image_classification;

public class ResultPair {
    private final String label;
    private final float score;

    public ResultPair(String label, float score) {
        this.label = label;
        this.score = score;
    }

    public String getLabel() {
        return label;
    }

    public float getScore() {
        return score;
    }
}
