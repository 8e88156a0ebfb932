/*
 * Renders each Notification as a list row with two styled labels and an unread marker, and gives
 * every section the same subtitle string. getItemView reuses an already-inflated row when one is
 * passed in and re-binds the message data on every call. getSectionTitle ignores its group and
 * index.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.vtmnachrichten.overview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.adapter2.ArrayPicker;
import ui.actionbar.ActionBarTheme;

import de.belbenia.smartphone.android.banking.model.Notification;
import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class MessageAdapter extends ArrayPicker<Notification> {

    /**
     * Read once in the constructor, so getSectionTitle returns the same text for every group
     * without touching resources again.
     */
    private final String  subtitle;

    public MessageAdapter(Context context, Notification[] messages) {
        // Starts with whatever array is passed in. NachrichtenActivity passes null and fills the
        // items later through setItems.
        super(context, messages, null);
        this.subtitle = context.getString(R.string.persoenliche_nachrichten_subtitle);
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        Context context = getContext();
        TextView lblHeadline;
        TextView lblText;
        // Label text styling is applied only when a row is first inflated. A recycled row keeps
        // the styling it already has, so only the view lookups are repeated.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.persoenliche_nachrichten_cell, parent, false);
            ActionBarTheme theme = ActionBarTheme.getCurrent();

            lblHeadline = (TextView) convertView.findViewById(R.id.lbl_key);
            theme.styleText(context, lblHeadline, ActionBarTheme.Size.NORMAL);

            lblText = (TextView) convertView.findViewById(R.id.lbl_value);
            theme.styleText(context, lblText, ActionBarTheme.Size.SMALL);
        } else {
            lblHeadline = (TextView) convertView.findViewById(R.id.lbl_key);
            lblText = (TextView) convertView.findViewById(R.id.lbl_value);
        }

        final Notification message = getItemAt(index);
        lblHeadline.setText(message.getSchlagZeile());

        String text = message.getText();

        // Texts longer than 200 characters are cut to their first 198 characters and a suffix
        // string is appended. A 250-character text becomes 198 characters plus the suffix, while a
        // text of exactly 200 characters passes unchanged.
        if (text.length() > 200) {
            text = text.substring(0, 198) + NativeBridge.lookup(5);
        }

        lblText.setText(text);

        final ActionBarTheme theme = ActionBarTheme.getCurrent();
        // Whole-row styling runs on every bind, whether the row is new or recycled.
        theme.onStyleView(context, convertView, false, true, true);

        final View newIndicator = convertView.findViewById(R.id.pnl_new);

        if (message.isUnread()) {
            newIndicator.setVisibility(View.VISIBLE);
            newIndicator.setBackgroundResource(ActionBarTheme.getCurrent().resolveResource(4000));
        } else {
            // INVISIBLE rather than GONE keeps the marker's space in the layout for read rows.
            newIndicator.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public String getSectionTitle(ItemGroup<Notification> group, int index) {
        return subtitle;
    }
}
