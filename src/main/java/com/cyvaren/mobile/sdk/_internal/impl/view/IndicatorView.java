package com.cyvaren.mobile.sdk._internal.impl.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One status line of the debug panel: a round lamp, green when the status holds and red when it
 * does not, followed by its label.
 */
public class IndicatorView extends LinearLayout {
    private final GradientDrawable lamp = new GradientDrawable();
    private final TextView label;

    public IndicatorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        lamp.setShape(GradientDrawable.OVAL);
        lamp.setColor(Color.RED);
        TextView lampView = new TextView(context);
        lampView.setBackground(lamp);
        addView(lampView, new LayoutParams(24, 24));
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setPadding(12, 0, 0, 0);
        addView(label);
    }

    public void setStatus(boolean ok, String text) {
        lamp.setColor(ok ? Color.GREEN : Color.RED);
        label.setText(text);
    }
}
