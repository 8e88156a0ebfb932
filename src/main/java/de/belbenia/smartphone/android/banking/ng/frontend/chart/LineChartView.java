package de.belbenia.smartphone.android.banking.ng.frontend.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import de.belbenia.smartphone.android.banking.ng.frontend.chart.ChartData.DataPoint;

/**
 * Line chart of the security price screen: draws each series of its {@link ChartData} as a line
 * on a Canvas, in the order the series were added, so later series (the highlights) lie on top.
 * <p>
 * The plot area spans the whole width and the height less the bottom border, which holds the
 * horizontal (date) labels. The vertical (price) labels sit inside the plot at the left, each at
 * its grid line: the first label at the top (maximum), the last at the bottom (minimum). Point x
 * runs from the smallest to the largest x of all series across the plot width, y from the
 * minimum at the bottom to the maximum at the top.
 */
public class LineChartView extends View {

    private final ChartData data = new ChartData();

    /** Pixels below the plot area, where the horizontal labels are drawn. */
    private final int border;

    /** Whether grid and labels are drawn. */
    private final boolean drawLabels;

    private final Paint seriesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint gridPaint = new Paint();

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String[] horizontalLabels;

    private String[] verticalLabels;

    /**
     * @param border     pixels under the plot area for the horizontal labels
     * @param drawLabels whether the grid and the labels are drawn
     * @param densityDpi screen density, which scales the label text
     */
    public LineChartView(Context context, AttributeSet attrs, int border, boolean drawLabels, int densityDpi) {
        super(context, attrs);
        this.border = border;
        this.drawLabels = drawLabels;

        seriesPaint.setStyle(Paint.Style.STROKE);
        seriesPaint.setStrokeJoin(Paint.Join.ROUND);
        seriesPaint.setStrokeCap(Paint.Cap.ROUND);

        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(1);

        // 10 density-independent pixels; without a known density the screen's own is used
        float density = densityDpi > 0 ? densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT
                : context.getResources().getDisplayMetrics().density;
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(10 * density);
    }

    public void addSeries(ChartData.Series series) {
        data.addSeries(series);
    }

    public void removeSeries(ChartData.Series series) {
        data.removeSeries(series);
    }

    public void removeSeriesAt(int index) {
        data.removeSeriesAt(index);
    }

    public void clearSeries() {
        data.clear();
    }

    public double getMinY() {
        return data.getMinY();
    }

    public double getMaxY() {
        return data.getMaxY();
    }

    /**
     * Labels under the plot, spread evenly from the left edge, each starting at its own slot.
     */
    public void setHorizontalLabels(String[] labels) {
        this.horizontalLabels = labels;
    }

    /**
     * Labels from top (maximum) to bottom (minimum), spread evenly over the plot height.
     */
    public void setVerticalLabels(String[] labels) {
        this.verticalLabels = labels;
    }

    /**
     * The plot area's left edge and width in pixels: a point with index i of n lies at
     * left + i * width / (n - 1).
     */
    public double[] getContentViewPort() {
        return new double[] { 0, getWidth() };
    }

    /** Height of the plot area. */
    protected float getPlotHeight() {
        return Math.max(0, getHeight() - border);
    }

    protected float toScreenX(double x, double minX, double maxX) {
        double[] viewPort = getContentViewPort();
        if (maxX <= minX) {
            // A single position is drawn in the middle.
            return (float) (viewPort[0] + viewPort[1] / 2);
        }
        return (float) (viewPort[0] + (x - minX) / (maxX - minX) * viewPort[1]);
    }

    protected float toScreenY(double y, double minY, double maxY) {
        float plotHeight = getPlotHeight();
        if (maxY <= minY) {
            return plotHeight / 2;
        }
        return (float) (plotHeight - (y - minY) / (maxY - minY) * plotHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double[] viewPort = getContentViewPort();
        float left = (float) viewPort[0];
        float right = (float) (viewPort[0] + viewPort[1]);
        float plotHeight = getPlotHeight();

        if (drawLabels) {
            drawGridAndLabels(canvas, left, right, plotHeight);
        }
        // the base line of the plot
        canvas.drawLine(left, plotHeight, right, plotHeight, gridPaint);

        if (data.isEmpty()) {
            return;
        }
        double minX = data.getMinX();
        double maxX = data.getMaxX();
        double minY = getMinY();
        double maxY = getMaxY();
        for (ChartData.Series series : data.getSeries()) {
            DataPoint[] points = series.getDataPoints();
            if (points == null || points.length == 0) {
                continue;
            }
            seriesPaint.setColor(series.getStyle().getColor());
            seriesPaint.setStrokeWidth(series.getStyle().getThickness());
            drawSeries(canvas, points, seriesPaint, minX, maxX, minY, maxY);
        }
    }

    /**
     * Joins the points in order; a series of one point is drawn as a dot.
     */
    protected void drawSeries(Canvas canvas, DataPoint[] points, Paint paint, double minX, double maxX, double minY, double maxY) {
        if (points.length == 1) {
            Paint.Style style = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(toScreenX(points[0].getX(), minX, maxX), toScreenY(points[0].getY(), minY, maxY),
                    Math.max(2, paint.getStrokeWidth()), paint);
            paint.setStyle(style);
            return;
        }
        Path path = new Path();
        for (int i = 0; i < points.length; i++) {
            float x = toScreenX(points[i].getX(), minX, maxX);
            float y = toScreenY(points[i].getY(), minY, maxY);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }

    private void drawGridAndLabels(Canvas canvas, float left, float right, float plotHeight) {
        float textSize = labelPaint.getTextSize();
        if (verticalLabels != null && verticalLabels.length > 0) {
            int rows = Math.max(1, verticalLabels.length - 1);
            for (int i = 0; i < verticalLabels.length; i++) {
                float y = plotHeight * i / rows;
                canvas.drawLine(left, y, right, y, gridPaint);
                if (verticalLabels[i] != null) {
                    // The top label hangs below its line, all others stand on theirs.
                    float baseline = i == 0 ? y + textSize : y - 3;
                    canvas.drawText(verticalLabels[i], left + 3, baseline, labelPaint);
                }
            }
        }
        if (horizontalLabels != null && horizontalLabels.length > 0) {
            float slot = (right - left) / horizontalLabels.length;
            float baseline = getHeight() - Math.max(2, (border - textSize) / 2);
            for (int i = 0; i < horizontalLabels.length; i++) {
                float x = left + slot * i;
                canvas.drawLine(x, 0, x, plotHeight, gridPaint);
                if (horizontalLabels[i] != null) {
                    canvas.drawText(horizontalLabels[i], x + 2, baseline, labelPaint);
                }
            }
        }
    }
}
