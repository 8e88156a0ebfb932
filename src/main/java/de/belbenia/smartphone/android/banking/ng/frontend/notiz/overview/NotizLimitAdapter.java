/*
 * Renders each watched security as a key-value cell with its WKN and name, and puts an alarm icon
 * in image slot 2 when its limit is broken. Recycled cells are reused by looking up their value
 * views again, and the empty-list row is a plain text view.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.notiz.overview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.sparda.banking.privat.R;

import app.dialog.messages.KeyValueCells;
import app.log.FormatUtils;
import app.market.model.WatchedSecurity;
import app.ui.adapter2.ArrayPicker;
import ui.actionbar.ActionBarTheme;

import app.strings.NativeBridge;

/**
 * Adapter für {@link WatchedSecurity}s
 */
public class NotizLimitAdapter extends ArrayPicker<WatchedSecurity> {

    /**
     * Erstellt eine neue Instanz.
     * 
     * @param pContext
     *            Context
     * @param pObjects
     *            Objekte
     */
    public NotizLimitAdapter(Context pContext, WatchedSecurity[] pObjects, String pNegativeButtonText) {
        super(pContext, pObjects, pNegativeButtonText);
    }

    @Override
    public View getItemView(int pIndex, View pConvertView, ViewGroup pParent) {
        final WatchedSecurity position = getItemAt(pIndex);

        View view = pConvertView;
        final Context context = getContext();
        TextView[] valueViews = null;

        if (view == null) {
            // A fresh cell gets six value slots, which the inflater fills; a recycled cell has its
            // views looked up again. Only slots 0 and 1 are written here.
            valueViews = new TextView[6];
            view = KeyValueCells.inflateKeyValueTwoImagesCell(context, pParent, false, false, valueViews);
        }
        else {
            valueViews = KeyValueCells.findKeyValueViews(view, true);
        }

        /* Uhr-Symbol anzeigen wenn Limit gebrochen */
        ImageView detailButton = KeyValueCells.showRowImage(view, 2);
        // The alarm icon is set only when the limit is broken. Otherwise the image is cleared.
        if (position.hasLimitGebrochen()) {
            detailButton.setImageDrawable(context.getDrawable(R.drawable.icon_wecker));
        }
        else {
            // Clearing matters because a recycled cell may still show the icon of the security it
            // displayed before.
            detailButton.setImageDrawable(null);
        }

        // When the WKN matches the NativeBridge text 11904 by ==, the text 11905 is shown instead;
        // placeholderIfBlank then substitutes a placeholder for a blank value.
        String wkn = position.getWkn() == NativeBridge.a(11904) ? NativeBridge.a(11905) : position.getWkn();

        valueViews[0].setText(FormatUtils.placeholderIfBlank(wkn));
        valueViews[1].setText(position.getName());
        // Styling runs on every bind, for new and recycled cells alike.
        ActionBarTheme.getCurrent().onStyleView(context, view, false, true, true);
        return view;
    }

    @Override
    public View createSpacerView(int pIndex, View pView, ViewGroup pParent) {
        // Builds a new TextView on each call and ignores pView; it shows the empty-list text
        // indented 20 pixels on the left.
        TextView spacer = new TextView(getContext());
        spacer.setPadding(20, 0, 0, 0);
        spacer.setText(R.string.notiz_limit_empty_view);
        return spacer;
    }
}
