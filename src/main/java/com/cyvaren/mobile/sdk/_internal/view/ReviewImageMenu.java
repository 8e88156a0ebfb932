/*
 * Builds a horizontal bar of two equal-width image buttons on a half-transparent black background,
 * retake first and accept second. Each click goes to the listener set most recently. Clicks are
 * dropped while no listener is set.
 */
package com.cyvaren.mobile.sdk._internal.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The menu bar of the image review screen: a retake button on the left and an accept button on
 * the right; presses go to the listener.
 */
public class ReviewImageMenu extends LinearLayout {
    /**
     * Null until setListener is called. The click handlers read it at click time, so a listener
     * set after construction still gets every later press.
     */
    private IReviewImageMenuListener listener;

    public ReviewImageMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // An alpha of 128 out of 255 makes the black about half opaque, so the image under the bar
        // stays visible.
        setBackgroundColor(Color.argb(128, 0, 0, 0));

        ImageButton retake = new ImageButton(context);
        retake.setImageResource(android.R.drawable.ic_menu_revert);
        retake.setBackgroundColor(Color.TRANSPARENT);
        retake.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against presses that come before any listener is set.
                if (listener != null) {
                    listener.onRetakeButtonClick();
                }
            }
        });
        // Width 0 with weight 1 on both buttons splits the bar's width evenly, whatever the icon
        // sizes.
        addView(retake, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        ImageButton accept = new ImageButton(context);
        accept.setImageResource(android.R.drawable.ic_menu_save);
        accept.setBackgroundColor(Color.TRANSPARENT);
        accept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAcceptButtonClick();
                }
            }
        });
        addView(accept, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Replaces any earlier listener. Null stops the callbacks without removing the buttons.
     */
    public void setListener(IReviewImageMenuListener listener) {
        this.listener = listener;
    }
}
