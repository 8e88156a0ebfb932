/*
 * List adapter that keeps events in their natural sort order and renders each one as a cell with a
 * date line, a month/year label, the subject and the heading. Arrays are sorted in place at
 * construction and again whenever setItems or setEvents replaces the content, so the caller's
 * array is reordered. The bold centred header shows the text given to setHeader. The date lines
 * depend on whether the event has an end and whether start and end fall on the same day.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.event.master;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.model.EventList.Event;
import de.sparda.banking.privat.R;

import app.ui.adapter2.ArrayPicker;
import ui.actionbar.ActionBarTheme;
import app.log.FormatUtils;
import app.strings.NativeBridge;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class EventListAdapter extends ArrayPicker<Event> {

    /**
     * Text shown in the section header view; it is null until setHeader is called.
     */
    private String header;
    /**
     * Indexed by DAY_OF_WEEK - 1, so it needs seven entries.
     */
    private final String[] weekdayNames;

    public EventListAdapter(Context context, Event[] events) {
        super(context, sortEvents(events), context.getString(R.string.eventlist_header));
        this.weekdayNames = context.getResources().getStringArray(R.array.days_of_the_week);
    }

    /**
     * Sorts in place by Event's natural order and returns the same array; null passes through
     * unsorted.
     */
    private static Event[] sortEvents(Event[] events) {

        if (events != null) {
            Arrays.sort(events);
        }

        return events;
    }

    @Override
    public View getSectionHeaderView(ItemGroup<Event> section, int position, View convertView, ViewGroup parent) {

        // Builds a new TextView on every call; convertView is not reused.
        TextView textView = new TextView(getContext());
        textView.setTypeface(textView.getTypeface(), android.graphics.Typeface.BOLD);

        ActionBarTheme.getCurrent().onStyleView(getContext(), textView, true, false, false);

        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText(this.header);
        return textView;
    }

    /**
     * Always passes the fixed eventlist_header string as the section title, whatever was given to
     * setHeader.
     */
    public void setEvents(Event[] events) {
        setItems(events, getContext().getString(R.string.eventlist_header));
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        View cell = convertView;
        Context cx = getContext();

        TextView lblLeftUpper;
        TextView lblRightUpper;
        TextView lblMiddleLeft;
        TextView lblLowerLeft;

        if (convertView == null) {
            // New cell: inflate and style it
            cell = LayoutInflater.from(cx).inflate(R.layout.five_value_cell, parent, false);

            ActionBarTheme theme = ActionBarTheme.getCurrent();

            cell.findViewById(R.id.pnl_upper).setBackgroundResource(theme.resolveResource(310));

            lblLeftUpper = (TextView) cell.findViewById(R.id.lbl_left_upper);
            lblLeftUpper.setTextColor(ContextCompat.getColor(cx, theme.getTextColor(200)));
            theme.styleText(cx, lblLeftUpper, ActionBarTheme.TextSize.LARGE);

            lblRightUpper = (TextView) cell.findViewById(R.id.lbl_right_upper);
            lblRightUpper.setTextColor(ContextCompat.getColor(cx, theme.getTextColor(200)));
            theme.styleText(cx, lblRightUpper, ActionBarTheme.TextSize.LARGE);

            lblMiddleLeft = (TextView) cell.findViewById(R.id.lbl_middle_left);
            theme.styleText(cx, lblMiddleLeft, ActionBarTheme.TextSize.LARGE);

            lblLowerLeft = (TextView) cell.findViewById(R.id.lbl_lower_left);
            theme.styleText(cx, lblLowerLeft, ActionBarTheme.TextSize.NORMAL);

        } else {
            // Recycled cell, only look up its labels
            lblLeftUpper = (TextView) convertView.findViewById(R.id.lbl_left_upper);
            lblRightUpper = (TextView) convertView.findViewById(R.id.lbl_right_upper);
            lblMiddleLeft = (TextView) convertView.findViewById(R.id.lbl_middle_left);
            lblLowerLeft = (TextView) convertView.findViewById(R.id.lbl_lower_left);
        }

        Event item = getItemAt(position);

        Date fromDate = item.getFromAsDate();
        // Without a start date, the cell is returned before any label is filled.
        if (fromDate == null) return cell;

        String startDate = FormatUtils.formatLocalDate(fromDate);

        String startMonthYear = FormatUtils.formatMonthYear(fromDate);

        // Wochentag ermitteln
        Calendar cal = Calendar.getInstance();
        cal.setTime(fromDate);
        String weekday = weekdayNames[cal.get(Calendar.DAY_OF_WEEK) - 1]; // "Sunday" = 0

        lblMiddleLeft.setText(item.getBetreff());
        lblLowerLeft.setText(item.getUeberschrift());

        Date toDate = item.getToAsDate();

        // Month/year text equal to this marker counts as having no month/year to show.
        String emptyMonthYear = NativeBridge.get(16882);
        String separator = NativeBridge.get(16883);

        // Stays true while no month/year range is shown on the right.
        boolean monthOutputSingular = true;

        if (toDate != null) {
            // With end

            String endDate = FormatUtils.formatLocalDate(toDate);
            String endMonthYear = FormatUtils.formatMonthYear(toDate);

            lblLeftUpper.setText(weekday + separator + startDate);

            String rangeSeparator = NativeBridge.get(16884);
            // If both ends lack month/year text, the right label is hidden. Otherwise it shows the
            // start and end month/year joined by the range separator.
            if (startMonthYear.equals(emptyMonthYear) && endMonthYear.equals(emptyMonthYear)) {
                lblRightUpper.setVisibility(View.GONE);
            } else {
                lblRightUpper.setText(startMonthYear + rangeSeparator + endMonthYear);
                lblRightUpper.setVisibility(View.VISIBLE);
                monthOutputSingular = false;
            }

            // Compares calendar days, not instants. For example, 10:00 to 18:00 on one day keeps
            // the weekday line, while the 3rd to the 5th replaces it with a date range and drops
            // the weekday.
            if (startOfDay(fromDate).compareTo(startOfDay(toDate)) != 0) {

                // Only hide the end month when from and to have different day values
                lblRightUpper.setVisibility(View.GONE);

                if (monthOutputSingular) {
                    // No month/year text, so only the two dates are shown
                    lblLeftUpper.setText(startDate + rangeSeparator + endDate);

                } else {
                    // Month/year text follows each date
                    lblLeftUpper.setText(startDate + separator + startMonthYear + rangeSeparator + endDate + separator + endMonthYear);
                }

            }
        } else {
            // Without end
            lblLeftUpper.setText(weekday + separator + startDate);

            // With no month/year text, the right label's visibility is left as it was.
            if (!startMonthYear.equals(emptyMonthYear)) {
                lblRightUpper.setText(startMonthYear);
                lblRightUpper.setVisibility(View.VISIBLE);
            }
        }

        return cell;
    }

    @Override
    public void setItems(Event[] events, String headerText) {
        // The passed array itself is reordered before it is handed to the base class.
        sortEvents(events);

        super.setItems(events, headerText);
    }

    public void setHeader(String headerText) {
        this.header = headerText;
    }

    /**
     * Zeroes the time fields in the default time zone, so two dates on the same local day give
     * equal results.
     */
    public static Date startOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
