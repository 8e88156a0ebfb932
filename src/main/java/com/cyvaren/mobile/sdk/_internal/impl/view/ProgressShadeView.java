/*
 * Fills itself with half-transparent black and draws a 270-degree white arc whose start follows
 * the uptime clock. It then requests another frame, so it keeps turning for as long as it is
 * drawn.
 */
package com.cyvaren.mobile.sdk._internal.impl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shades the view it covers while work is running and turns a progress arc in its centre.
 */
public class ProgressShadeView extends View {
    private static final long TURN_MS = 1200;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public ProgressShadeView(Context context) {
        super(context);
        setBackgroundColor(Color.argb(128, 0, 0, 0));
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is a tenth of the shorter side, e.g. 108 px in a 1080x1920 view.
        float radius = Math.min(getWidth(), getHeight()) / 10f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // One turn per TURN_MS: 300 ms into a cycle gives 300 * 360 / 1200 = 90 degrees.
        float start = (SystemClock.uptimeMillis() % TURN_MS) * 360f / TURN_MS;
        canvas.drawArc(arcRect, start, 270, false, arcPaint);
        postInvalidateOnAnimation();
    }
}
