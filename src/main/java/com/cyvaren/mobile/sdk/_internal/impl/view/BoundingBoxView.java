/*
 * Keeps the latest tetragon and source image size. Each draw scales the four corners into one
 * closed path and strokes it with the shared paint. setBorderColor and setBoundsData only update
 * state and call postInvalidate, so the change shows on the next frame.
 */
package com.cyvaren.mobile.sdk._internal.impl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;

/**
 * Draws the outline of a tetragon given in the coordinates of an image of a given size, scaled to
 * this view's size. No tetragon (or an image size of 0) draws nothing.
 */
public class BoundingBoxView extends View {
    /**
     * Stroke-only paint, 4 px wide, yellow until setBorderColor replaces the colour; it is reused
     * on every draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private BoundingTetragon bounds;
    private int imageWidth;
    private int imageHeight;

    public BoundingBoxView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.YELLOW);
    }

    public void setBorderColor(int color) {
        paint.setColor(color);
        postInvalidate();
    }

    public void setBoundsData(BoundingTetragon bounds, int imageWidth, int imageHeight) {
        this.bounds = bounds;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reads the field once so the null check and the four corner reads all use the same
        // tetragon.
        final BoundingTetragon tetragon = bounds;
        if (tetragon == null || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        // Separate x and y scales stretch the outline when the aspect ratios differ; e.g. a
        // 1000x500 image in a 500x500 view gives sx 0.5 and sy 1.0, so corner (800, 400) maps to
        // (400, 400).
        final float sx = (float) getWidth() / imageWidth;
        final float sy = (float) getHeight() / imageHeight;
        path.reset();
        moveTo(tetragon.getTopLeft(), sx, sy, true);
        moveTo(tetragon.getTopRight(), sx, sy, false);
        moveTo(tetragon.getBottomRight(), sx, sy, false);
        moveTo(tetragon.getBottomLeft(), sx, sy, false);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Only the first corner starts a contour; each later corner adds a straight edge, and
     * path.close adds the edge back to the top-left.
     */
    private void moveTo(Point p, float sx, float sy, boolean first) {
        if (first) {
            path.moveTo(p.x * sx, p.y * sy);
        } else {
            path.lineTo(p.x * sx, p.y * sy);
        }
    }
}
