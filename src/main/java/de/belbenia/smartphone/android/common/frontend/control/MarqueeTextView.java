/*
 * Lets a TextView's marquee keep scrolling without real focus.
 */
package de.belbenia.smartphone.android.common.frontend.control;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

	private boolean marqueeWithoutFocus;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        // When the flag is set the view claims to be focused, which keeps the marquee running.
        return marqueeWithoutFocus || super.isFocused();
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus loss is not passed to TextView while the flag is set, so the marquee is not
        // stopped. Gaining focus always goes through.
        if (focused || !marqueeWithoutFocus) {
        	super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused || !marqueeWithoutFocus) {
        	super.onWindowFocusChanged(focused);
        }
    }

	public void setMarqueeWithoutFocus(boolean marqueeWithoutFocus) {
		this.marqueeWithoutFocus = marqueeWithoutFocus;
	}
}
