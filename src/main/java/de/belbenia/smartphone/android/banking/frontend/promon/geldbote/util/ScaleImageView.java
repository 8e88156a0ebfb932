/*
 * ImageView with two measuring modes chosen by aspectEnabled. By default it measures normally and
 * then sets the height to aspectRatio times the measured width. Otherwise it sizes from the
 * drawable's intrinsic proportions against whichever measure-spec size is zero. Any exception in
 * the custom path falls back to ImageView's own measurement.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Scales an image view according to aspect ratio, or simply to fill whatever you have around
 *
 */
public class ScaleImageView extends ImageView {

    private boolean aspectEnabled = true;
    /**
     * Height divided by width: the default 3/4 makes a view measured 400 wide come out 300 high.
     */
    private float aspectRatio = 3f/4f;

    public ScaleImageView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {

            if (aspectEnabled) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int w = getMeasuredWidth();
                // Rounded to the nearest pixel: a width of 201 at 0.75 gives 150.75, which becomes
                // 151.
                int h = Math.round(aspectRatio * w);

                setMeasuredDimension(w, h);
            } else {
                Drawable d = getDrawable();
                if (d == null) {
                    //don't know the size yet
                    setMeasuredDimension(0, 0);
                    return;
                }

                int w_spec = MeasureSpec.getSize(widthMeasureSpec);
                int h_spec = MeasureSpec.getSize(heightMeasureSpec);

                if (h_spec == 0 && w_spec == 0) {
                    setMeasuredDimension(w_spec, h_spec);
                } else if (h_spec == 0) {
                    // upscale/shrink width
                    int y = d.getIntrinsicHeight();
                    int x = d.getIntrinsicWidth();
                    // Integer math keeps the intrinsic proportions: a spec width of 300 with a
                    // 200x100 drawable gives a height of 300*100/200 = 150. An intrinsic width of
                    // 0 throws ArithmeticException, and the catch handles it.
                    int h = w_spec * y / x;
                    setMeasuredDimension(w_spec, h);
                } else if (w_spec == 0) {
                    // upscale/shrink height
                    int y = d.getIntrinsicHeight();
                    int x = d.getIntrinsicWidth();
                    // Mirror case: a spec height of 150 with a 200x100 drawable gives a width of
                    // 150*200/100 = 300. An intrinsic height of 0 falls back through the catch.
                    int w = h_spec * x / y;
                    setMeasuredDimension(w, h_spec);
                } else {
                    // upscale/shrink to fill the parent_box
                    setMeasuredDimension(w_spec, h_spec);
                }
            }
        } catch (Exception e) {
            // Measuring then proceeds as for a plain ImageView, which records a measured size
            // through its own logic.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Takes effect on the next measure pass; no new layout is requested here.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;

    }

    /**
     * Set this to <code>true</code> for aspect-ratio scaling
     *
     */
    public void setAspectRatioEnabled(boolean aspectEnabled) {
        this.aspectEnabled = aspectEnabled;
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
