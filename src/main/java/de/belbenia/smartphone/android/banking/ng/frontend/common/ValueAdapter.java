/*
 * Picker adapter that lists GenericProperty items as key/value cells, label first and value
 * second; the title given at construction is kept so setItems can replace the items and refresh
 * the list.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dialog.messages.KeyValueCells;
import app.market.model.GenericProperty;
import app.strings.NativeBridge;
import ui.actionbar.ActionBarTheme;
import app.ui.adapter2.ArrayPicker;

public class ValueAdapter extends ArrayPicker<GenericProperty> {
    private String title;

    public ValueAdapter(Context context, GenericProperty[] items, String title) {
        super(context, items, title);
        this.title = title;
    }

    /**
     * Subclasses can override this to change how values without extra display text are shown.
     */
    public String formatValue(GenericProperty property) {
        return property.getFormattedValue(false);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        TextView[] views = null;
        // New cells fill a six-slot views array; recycled cells look up their existing text views.
        if(convertView == null) {
            views = new TextView[6];
            convertView = KeyValueCells.inflateKeyValueCell(this.getContext(), parent, false, false, views);
        }
        else {
            views = KeyValueCells.findKeyValueViews(convertView, false);
        }

        GenericProperty property = this.getItemAt(position);
        views[0].setText(property.getAnzeigeText());
        String text;
        // Properties with additional display text always use getFormattedValue(false) and bypass
        // formatValue; otherwise a property without a value shows a fixed placeholder text.
        if(property.getAdditionalDisplayText() == null) {
            text = property.hasValue() ? this.formatValue(property) : NativeBridge.decode(19832);
            views[1].setText(text);
        }
        else {
            views[1].setText(property.getFormattedValue(false));
        }

        ActionBarTheme.getCurrent().onStyleView(this.getContext(), convertView, false, false, false);
        return convertView;
    }

    public void setItems(GenericProperty[] items) {
        this.setItems(items, this.title);
        this.notifyDataSetChanged();
    }
}
