/*
 * Adapts trigger items from AusloeserSelectionPresenter for a list view, one row per item, and
 * reuses rows through a ViewHolder kept in each row's tag. replaceItems swaps the whole content.
 * getView fills the title, the description, a selection icon and a line of card names built from
 * the item's credit cards.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.CreditCard;
import de.sparda.banking.privat.R;

import java.util.List;

import app.strings.NativeBridge;

public class KKASettingsAusloeserAuswahlAdapter extends ArrayAdapter<AusloeserSelectionPresenter.AusloeserItem> {
    private LayoutInflater inflater;

    public KKASettingsAusloeserAuswahlAdapter(Context context) {
        super(context, R.layout.kka_setting_ausloeserlist_item);
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list leaves the adapter empty instead of failing in addAll.
     */
    public void replaceItems(List<AusloeserSelectionPresenter.AusloeserItem> items) {
        clear();
        if (items != null) {
            addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows already carry their holder in the tag set when they were first inflated,
        // so the view lookups are not repeated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.kka_setting_ausloeserlist_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        AusloeserSelectionPresenter.AusloeserItem item = getItem(position);
        // Starts from a decoded prefix and appends each card name followed by a decoded separator.
        // A null or empty card list leaves only the prefix.
        StringBuilder karten = new StringBuilder(NativeBridge.decode(21079));
        List<CreditCard> kreditkarten = item.getAusloeser().getKreditKarten();
        if (kreditkarten != null && !kreditkarten.isEmpty()) {
            for (CreditCard kk : kreditkarten) {
                karten.append(kk.getObfuscatedCardName());
                karten.append(NativeBridge.decode(21080));
            }
        }

        String list = karten.toString().trim();
        // The trimmed text decides visibility: an empty result hides the card line with GONE, and
        // anything else is shown.
        if (!list.isEmpty()) {
            holder.karten.setVisibility(View.VISIBLE);
            holder.karten.setText(list);
        } else {
            holder.karten.setVisibility(View.GONE);
        }
        holder.title.setText(item.getAusloeser().getBezeichnung());
        holder.description.setText(item.getAusloeser().getVgNummer());
        // INVISIBLE keeps the icon's space in the layout, unlike GONE, so selected and unselected
        // rows keep the same width.
        holder.selected.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    static class ViewHolder {
        public TextView title;

        public TextView description;

        public ImageView selected;

        public TextView karten;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
