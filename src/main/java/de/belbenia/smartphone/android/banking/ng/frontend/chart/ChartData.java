package de.belbenia.smartphone.android.banking.ng.frontend.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * The series a chart view draws, in the order they were added. The screen turns the quotes of a
 * chart request into one series of prices and one of volumes; highlight series are added on top
 * and removed again. The bounds span all points of all series.
 */
public class ChartData {

    /**
     * One point of a series: x is the position in the series (the quote index), y its value.
     */
    public static final class DataPoint {

        private final double x;

        private final double y;

        public DataPoint(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }

    /**
     * Colour and line thickness in pixels that a series is drawn with.
     */
    public static final class SeriesStyle {

        private final int color;

        private final int thickness;

        public SeriesStyle(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }

        public int getColor() {
            return color;
        }

        public int getThickness() {
            return thickness;
        }
    }

    /**
     * A named run of points with its style.
     */
    public static final class Series {

        private final String description;

        private final SeriesStyle style;

        private final DataPoint[] dataPoints;

        public Series(String description, SeriesStyle style, DataPoint[] dataPoints) {
            this.description = description;
            this.style = style;
            this.dataPoints = dataPoints;
        }

        public String getDescription() {
            return description;
        }

        public SeriesStyle getStyle() {
            return style;
        }

        public DataPoint[] getDataPoints() {
            return dataPoints;
        }
    }

    private final List<Series> series = new ArrayList<Series>();

    public void addSeries(Series s) {
        series.add(s);
    }

    public void removeSeries(Series s) {
        series.remove(s);
    }

    public void removeSeriesAt(int index) {
        series.remove(index);
    }

    public void clear() {
        series.clear();
    }

    public List<Series> getSeries() {
        return series;
    }

    /**
     * True while no series holds a point, so there are no bounds.
     */
    public boolean isEmpty() {
        for (Series s : series) {
            if (s.getDataPoints() != null && s.getDataPoints().length > 0) {
                return false;
            }
        }
        return true;
    }

    public double getMinX() {
        double min = Double.POSITIVE_INFINITY;
        for (Series s : series) {
            for (DataPoint p : points(s)) {
                min = Math.min(min, p.getX());
            }
        }
        return isEmpty() ? 0 : min;
    }

    public double getMaxX() {
        double max = Double.NEGATIVE_INFINITY;
        for (Series s : series) {
            for (DataPoint p : points(s)) {
                max = Math.max(max, p.getX());
            }
        }
        return isEmpty() ? 0 : max;
    }

    public double getMinY() {
        double min = Double.POSITIVE_INFINITY;
        for (Series s : series) {
            for (DataPoint p : points(s)) {
                min = Math.min(min, p.getY());
            }
        }
        return isEmpty() ? 0 : min;
    }

    public double getMaxY() {
        double max = Double.NEGATIVE_INFINITY;
        for (Series s : series) {
            for (DataPoint p : points(s)) {
                max = Math.max(max, p.getY());
            }
        }
        return isEmpty() ? 0 : max;
    }

    private static DataPoint[] points(Series s) {
        // A series without points adds nothing to the bounds.
        return s.getDataPoints() == null ? new DataPoint[0] : s.getDataPoints();
    }
}
