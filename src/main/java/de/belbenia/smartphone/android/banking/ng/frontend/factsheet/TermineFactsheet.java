/*
 * Lists a quote's calendar events from getTermine in an ArrayPicker. Every section has the title
 * NativeBridge.a(21222), and each row shows the event's type and its local date in a key-value
 * cell.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.factsheet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import app.market.model.CalendarEvent;
import app.market.model.SecurityQuote;
import app.ui.adapter2.ArrayPicker;
import app.dialog.messages.KeyValueCells;
import app.log.FormatUtils;
import app.strings.NativeBridge;

public class TermineFactsheet extends FactsheetListBase<TermineFactsheet.TermineAdapter> {
    public TermineFactsheet(Context context, AppCompatDialog host) {
        super(context, host);
    }

    public void showTermine(SecurityQuote quote) {
        getAdapter().setItems(quote.getTermine(), null);
    }

    @Override
    public TermineAdapter createAdapter() {
        return new TermineAdapter(getContext());
    }

    final static class TermineAdapter extends ArrayPicker<CalendarEvent> {
        private TermineAdapter(Context context) {
            super(context, null, null);
        }

        @Override
        public String getSectionTitle(ArrayPicker.ItemGroup<CalendarEvent> group, int position) {
            return NativeBridge.a(21222);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            View cell = convertView;
            TextView[] labels;
            // A new cell is inflated with a six-slot label array that inflateKeyValueCell fills,
            // while a recycled cell has its labels looked up again with findKeyValueViews. Only
            // labels 0 and 1 are set.
            if (convertView == null) {
                labels = new TextView[6];
                cell = KeyValueCells.inflateKeyValueCell(getContext(), parent, false, false, labels);
            } else {
                labels = KeyValueCells.findKeyValueViews(convertView, false);
            }
            CalendarEvent termin = getItemAt(position);
            labels[0].setText(termin.getTyp());
            labels[1].setText(FormatUtils.formatLocalDate(termin.getDatumAsDate()));
            return cell;
        }
    }
}
