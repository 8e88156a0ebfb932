/*
 * Lists a quote's times and sales ticks, one row per TradeTick showing time, price and volume, in
 * an ArrayPicker whose sections all have the title NativeBridge.a(2284). showTimesAndSales sets
 * the outer currency suffix, passes in the items and then notifies the adapter. Each price row
 * reads the suffix through TimesAndSalesFactsheet.this.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.factsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import app.market.model.SecurityQuote;
import app.market.model.SecurityQuote.TradeTick;
import app.ui.adapter2.ArrayPicker;
import ui.actionbar.ActionBarTheme;
import app.log.FormatUtils;
import de.sparda.banking.privat.R;
import app.strings.NativeBridge;

public class TimesAndSalesFactsheet extends FactsheetListBase<TimesAndSalesFactsheet.TimesAndSalesAdapter> {

    /**
     * Suffix added to prices: NativeBridge.a(3750) when the quote has no currency, otherwise
     * NativeBridge.a(3751) followed by the currency.
     */
    private String currency;

    public TimesAndSalesFactsheet(Context context, AppCompatDialog host) {
        super(context, host);
    }

    public void showTimesAndSales(SecurityQuote quote) {
        // This local variable shadows the field, so the stored suffix is written only through
        // this.currency.
        String currency = quote.getWaehrung();
        if (currency == null) {
            this.currency = NativeBridge.a(3750);
        } else {
            this.currency = NativeBridge.a(3751) + currency;
        }

        getAdapter().setItems(quote.getTimesAndSales(), null);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public TimesAndSalesAdapter createAdapter() {
        return new TimesAndSalesAdapter(getContext());
    }

    final class TimesAndSalesAdapter extends ArrayPicker<TradeTick> {
        private TimesAndSalesAdapter(Context context) {
            super(context, null, null);
        }

        @Override
        public String getSectionTitle(ArrayPicker.ItemGroup<TradeTick> group, int position) {
            return NativeBridge.a(2284);
        }

        /**
         * Header rows report as disabled and all other rows as enabled.
         */
        public boolean isItemEnabled(ArrayPicker.ItemGroup<TradeTick> group, int position, boolean header) {
            return !header;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            TextView lTime = null;
            TextView lPrice = null;
            TextView lVolume = null;
            View view = convertView;
            // A fresh cell is inflated, its three labels are looked up, and they are styled at
            // normal size with the current ActionBarTheme. A recycled cell is not styled again
            // here.
            if (convertView == null) {
                Context context = getContext();
                view = LayoutInflater.from(context).inflate(R.layout.ng_times_and_sales_cell, parent, false);
                lTime = (TextView) view.findViewById(R.id.lbl_time);
                lPrice = (TextView) view.findViewById(R.id.lbl_price);
                lVolume = (TextView) view.findViewById(R.id.lbl_volume);
                ActionBarTheme theme = ActionBarTheme.getCurrent();
                theme.styleText(context, lTime, ActionBarTheme.TextSize.NORMAL);
                theme.styleText(context, lPrice, ActionBarTheme.TextSize.NORMAL);
                theme.styleText(context, lVolume, ActionBarTheme.TextSize.NORMAL);
            }
            Object item = getItem(position);
            if (item instanceof TradeTick) {
                // lTime is still null when the cell was recycled, so the three labels are found
                // again on the reused view.
                if (lTime == null) {
                    lTime = (TextView) view.findViewById(R.id.lbl_time);
                    lPrice = (TextView) view.findViewById(R.id.lbl_price);
                    lVolume = (TextView) view.findViewById(R.id.lbl_volume);
                }
                TradeTick tick = (TradeTick) item;
                lTime.setText(FormatUtils.formatLocalDateTime(tick.getTimestamp()));
                // A tick without a price gets an empty price label, which also clears any text
                // left in a recycled cell.
                if (tick.getKurs() != null) {
                    lPrice.setText(FormatUtils.formatDecimalRange(tick.getKurs().doubleValue(), 2, 4) + TimesAndSalesFactsheet.this.currency);
                } else {
                    lPrice.setText(null);
                }
                lVolume.setText(String.valueOf(tick.getVolumen()));
            } else if (convertView == null) {
                // gray background for rows that are not trades
                view.setBackgroundColor(-7829368);
            }
            return view;
        }
    }
}
