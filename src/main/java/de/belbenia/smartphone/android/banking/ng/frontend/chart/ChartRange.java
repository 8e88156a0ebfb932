package de.belbenia.smartphone.android.banking.ng.frontend.chart;

import de.sparda.banking.privat.R;

import app.log.FormatUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * The time ranges the price chart offers, one button each. A range gives the chart request its
 * parameters: the start (now less the range's length, as a timestamp), the aggregation (the length
 * of one bar, as an ISO-8601 duration) and the width (the number of bars from start to now). It also
 * tells how the screen labels a quote's date.
 */
public enum ChartRange {

    INTRADAY(Calendar.DAY_OF_MONTH, 1, "PT5M", 5L * 60 * 1000, DateLabel.MINUTE, R.id.btn_chart_intraday, false),
    WEEK(Calendar.WEEK_OF_YEAR, 1, "PT1H", 60L * 60 * 1000, DateLabel.DAY_MONTH, R.id.btn_chart_week, false),
    MONTH(Calendar.MONTH, 1, "P1D", 24L * 60 * 60 * 1000, DateLabel.DAY_MONTH, R.id.btn_chart_month, true),
    THREE_MONTHS(Calendar.MONTH, 3, "P1D", 24L * 60 * 60 * 1000, DateLabel.DAY_MONTH, R.id.btn_chart_three_months, false),
    SIX_MONTHS(Calendar.MONTH, 6, "P1D", 24L * 60 * 60 * 1000, DateLabel.DATE, R.id.btn_chart_six_months, false),
    YEAR(Calendar.YEAR, 1, "P1D", 24L * 60 * 60 * 1000, DateLabel.DATE, R.id.btn_chart_year, false),
    THREE_YEARS(Calendar.YEAR, 3, "P1W", 7L * 24 * 60 * 60 * 1000, DateLabel.MONTH_YEAR, R.id.btn_chart_three_years, false),
    FIVE_YEARS(Calendar.YEAR, 5, "P1W", 7L * 24 * 60 * 60 * 1000, DateLabel.MONTH_YEAR, R.id.btn_chart_five_years, false);

    /**
     * How a quote's date is shown: the time for a day, the day for weeks and months, the month
     * for years.
     */
    private enum DateLabel {
        MINUTE, DAY_MONTH, DATE, MONTH_YEAR;

        String format(Date date) {
            switch (this) {
                case MINUTE:
                    return FormatUtils.formatLocalMinute(date);
                case DAY_MONTH:
                    return FormatUtils.formatDayMonth(date);
                case DATE:
                    return FormatUtils.formatLocalDate(date);
                default:
                    return FormatUtils.formatMonthYear(date);
            }
        }
    }

    private final int calendarField;

    private final int amount;

    private final String aggregation;

    private final long barMillis;

    private final DateLabel dateLabel;

    private final int buttonId;

    private final boolean isDefault;

    ChartRange(int calendarField, int amount, String aggregation, long barMillis, DateLabel dateLabel,
            int buttonId, boolean isDefault) {
        this.calendarField = calendarField;
        this.amount = amount;
        this.aggregation = aggregation;
        this.barMillis = barMillis;
        this.dateLabel = dateLabel;
        this.buttonId = buttonId;
        this.isDefault = isDefault;
    }

    /**
     * The range's first moment, counted back from now.
     */
    private Date getStartDate(Date now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.add(calendarField, -amount);
        return calendar.getTime();
    }

    /**
     * The start of the range as the request's timestamp: now less the range's length.
     */
    public String getStart() {
        return FormatUtils.formatTimestamp(getStartDate(new Date()));
    }

    /**
     * The length of one bar, as an ISO-8601 duration.
     */
    public String getAggregation() {
        return aggregation;
    }

    /**
     * The number of bars from the range's start to now.
     */
    public int getWidth() {
        Date now = new Date();
        return (int) ((now.getTime() - getStartDate(now).getTime()) / barMillis);
    }

    /**
     * The id of the range's button in the screen's button list.
     */
    public int getButtonId() {
        return buttonId;
    }

    /**
     * Whether the screen shows this range first.
     */
    public boolean isDefault() {
        return isDefault;
    }

    /**
     * A quote's date as the axis and the touch labels show it for this range.
     */
    public String formatDate(Date date) {
        return dateLabel.format(date);
    }
}
