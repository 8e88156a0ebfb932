package de.belbenia.smartphone.android.common.frontend.control.flowtextview;

/**
 * A clickable rectangle of laid-out text and the text it stands for.
 */
public class TouchRegion {
    public float x;
    public float y;
    public float width;
    public float height;
    public String text;

    public TouchRegion(float x, float y, float width, float height, String text) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.text = text;
    }
}
