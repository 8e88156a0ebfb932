/*
 * Renders each CalendarEvent as a key/value cell in a titled ArrayPicker list. The key label shows
 * the event title. The value label shows the event's getWkn() value and its local date. Every cell
 * is styled with the current action bar theme before it is returned.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.news.overview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.sparda.banking.privat.R;

import app.market.model.CalendarEvent;
import app.log.FormatUtils;
import app.ui.adapter2.ArrayPicker;
import ui.actionbar.ActionBarTheme;

import app.strings.NativeBridge;

public final class AppointmentAdapter extends ArrayPicker<CalendarEvent>
{
    /**
     * Creates a new appointment adapter.
     */
    public AppointmentAdapter(Context ctx, CalendarEvent[] series)
    {
        // The list heading comes from the termine_title resource. The events array may be null,
        // since NGNewsFragment passes null here and fills the items later through setItems.
        super(ctx, series, ctx.getString(R.string.termine_title));
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent)
    {

        Context ctx = getContext();
        LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(NativeBridge.lookup(214));
        // A new cell is inflated on every call with no parent, and convertView is ignored, so no
        // row view is recycled.
        View view = inflater.inflate(de.sparda.banking.privat.R.layout.ng_key_value_cell, null);

        CalendarEvent item = (CalendarEvent)getItem(position);

        TextView tv = (TextView)view.findViewById(de.sparda.banking.privat.R.id.lbl_key);
        tv.setText(item.getTitel());


        String sTimestamp;
        // An event without a date shows a fixed NativeBridge string in place of the formatted
        // local date.
        if (item.getDatumAsDate() != null) {
            sTimestamp = FormatUtils.formatLocalDate(item.getDatumAsDate());
        } else {
            sTimestamp = NativeBridge.lookup(215);
        }

        // The value text is the getWkn() value, then a NativeBridge string, then the date text, in
        // that order.
        String sInfo = item.getWkn() + NativeBridge.lookup(216) + sTimestamp;

        tv = (TextView)view.findViewById(de.sparda.banking.privat.R.id.lbl_value);
        tv.setText(sInfo);
        ActionBarTheme.getCurrent().onStyleView(ctx, view, true, true, true);
        return view;
    }
}
