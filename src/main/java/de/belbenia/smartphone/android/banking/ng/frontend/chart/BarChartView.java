package de.belbenia.smartphone.android.banking.ng.frontend.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import de.belbenia.smartphone.android.banking.ng.frontend.chart.ChartData.DataPoint;

/**
 * Volume chart of the security price screen, under the price chart: the same plot as
 * {@link LineChartView}, but each point is a bar from zero up to its value, centred on
 * the point's x, so a single highlighted point shows as one bar of its own colour.
 */
public class BarChartView extends LineChartView {

    public BarChartView(Context context, AttributeSet attrs, int border, boolean drawLabels, int densityDpi) {
        super(context, attrs, border, drawLabels, densityDpi);
    }

    /**
     * Bars stand on zero, so the scale reaches down to it.
     */
    @Override
    public double getMinY() {
        return Math.min(0, super.getMinY());
    }

    @Override
    protected void drawSeries(Canvas canvas, DataPoint[] points, Paint paint, double minX, double maxX, double minY, double maxY) {
        double[] viewPort = getContentViewPort();
        // One slot per x step of the whole chart; a bar fills most of its slot and is at least
        // the series' line thickness wide.
        double slot = maxX > minX ? viewPort[1] / (maxX - minX + 1) : viewPort[1];
        float halfWidth = (float) Math.max(paint.getStrokeWidth(), slot * 0.7) / 2;
        float base = toScreenY(0, minY, maxY);
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        for (DataPoint point : points) {
            float x = toScreenX(point.getX(), minX, maxX);
            float y = toScreenY(point.getY(), minY, maxY);
            canvas.drawRect(x - halfWidth, Math.min(y, base), x + halfWidth, Math.max(y, base), paint);
        }
        paint.setStyle(style);
    }
}
