/*
 * Each constant pulls one text out of an event and serves as a non-clickable row of a
 * SectionAdapter with a single view type and its ordinal as item id, so the declaration order
 * fixes both the row order and the ids. isAvailable decides whether a row has text to show;
 * createView inflates the text cell and bindView fills it with the constant's text in the size the
 * constant was declared with. The date range and the address are built here from several event
 * fields, so one row may hold a range or two lines.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.event.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.adapter2.SectionAdapter;
import de.belbenia.smartphone.android.banking.model.EventList;
import de.sparda.banking.privat.R;
import ui.actionbar.ActionBarTheme;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The rows of the event detail list, in display order. A row is shown only when the event has a
 * value for it; each row shows that value in one text cell.
 */
public enum EventDetailField implements SectionAdapter.SectionItem<EventList.Event> {
    /**
     * Only the heading uses the large text size; every other row uses the normal one.
     */
    UEBERSCHRIFT(ActionBarTheme.TextSize.LARGE) {
        @Override
        String getText(EventList.Event event) {
            return event.getUeberschrift();
        }
    },
    ZWISCHENUEBERSCHRIFT(ActionBarTheme.TextSize.NORMAL) {
        @Override
        String getText(EventList.Event event) {
            return event.getZwischenueberschrift();
        }
    },
    BETREFF(ActionBarTheme.TextSize.NORMAL) {
        @Override
        String getText(EventList.Event event) {
            return event.getBetreff();
        }
    },
    ZEITRAUM(ActionBarTheme.TextSize.NORMAL) {
        @Override
        String getText(EventList.Event event) {
            String from = formatDate(event.getFromAsDate());
            String to = formatDate(event.getToAsDate());
            // With no start date only the end is shown, which may itself be null and so hide the
            // row.
            if (from == null) {
                return to;
            }
            // Dates are compared after formatting, so a start and end in the same minute show
            // once; otherwise the row reads the start, a spaced dash, then the end.
            return to == null || to.equals(from) ? from : from + " - " + to;
        }
    },
    ORT(ActionBarTheme.TextSize.NORMAL) {
        @Override
        String getText(EventList.Event event) {
            // Postcode and town share a line under the street; a street and a town without
            // postcode give the street, a line break, then the town, as blank parts drop out with
            // their separator.
            String place = join(" ", event.getPlz(), event.getOrt());
            return join("\n", event.getStrasse(), place);
        }
    },
    AUSRICHTER(ActionBarTheme.TextSize.NORMAL) {
        @Override
        String getText(EventList.Event event) {
            return event.getAusrichter();
        }
    },
    KONTAKT(ActionBarTheme.TextSize.NORMAL) {
        @Override
        String getText(EventList.Event event) {
            return event.getKontakt();
        }
    };

    private final ActionBarTheme.TextSize textSize;

    EventDetailField(ActionBarTheme.TextSize textSize) {
        this.textSize = textSize;
    }

    abstract String getText(EventList.Event event);

    public boolean isAvailable(EventList.Event event) {
        String text = getText(event);
        // Blank text counts as missing, as in join, so a row holding only spaces is hidden.
        return text != null && text.trim().length() > 0;
    }

    @Override
    public boolean isEnabled() {
        // Rows are display-only and cannot be selected.
        return false;
    }

    @Override
    public int getItemId() {
        // The ordinal is a stable id only while the constants keep their order; reordering them
        // changes the ids.
        return ordinal();
    }

    @Override
    public int getViewType() {
        // All rows share one view type, so any cell can be recycled for any row.
        return 0;
    }

    @Override
    public Object resolveItem(EventList.Event data) {
        return getText(data);
    }

    @Override
    public View createView(Context context, ViewGroup parent, EventList.Event data) {
        View cell = LayoutInflater.from(context).inflate(R.layout.single_text_cell, parent, false);
        return bindView(context, cell, data);
    }

    /**
     * Every row uses the same cell, so any recycled cell is refilled and restyled for this row.
     */
    @Override
    public View bindView(Context context, View view, EventList.Event data) {
        // A null view yields null instead of a new cell; inflating is left to createView.
        if (view == null) {
            return null;
        }
        TextView label = (TextView) view.findViewById(R.id.lbl_value);
        ActionBarTheme.getCurrent().styleText(context, label, textSize);
        label.setText(getText(data));
        return view;
    }

    private static String formatDate(Date date) {
        // Always formats in the German locale with medium date and short time, whatever the device
        // locale, and builds a new formatter on each call.
        return date == null ? null : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.GERMANY).format(date);
    }

    private static String join(String separator, String first, String second) {
        boolean hasFirst = first != null && first.trim().length() > 0;
        boolean hasSecond = second != null && second.trim().length() > 0;
        if (hasFirst && hasSecond) {
            return first + separator + second;
        }
        // Returns null rather than an empty string when both parts are blank, so an outer join
        // drops the part completely.
        return hasFirst ? first : (hasSecond ? second : null);
    }
}
