/*
 * List adapter for the billing-contract selection screen. Each row shows a contract's name and VG
 * number, plus a check icon if the item is selected. Tapping a row collapses any previously
 * expanded row and expands the tapped one, showing its SMS tier text, an accept button and a
 * raised card. Accepting clears every item's selected flag and shows the check icon on that row.
 * After a 300 ms animation delay it reports the item to the activity's onItemSelected.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import ui.actionbar.DisplayUtils;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.BillingContractItem;
import de.sparda.banking.privat.R;

import java.util.List;

import app.strings.NativeBridge;

/**
 * Adapter fuer die Abrechnungs-VG Auswahl.
 */
public class AbrechnungsVGAuswahlAdapter extends ArrayAdapter<AbrechnungsVGAuswahlActivity.SelectableItem> {

    private LayoutInflater inflater;
    /**
     * The currently expanded row, or null until a row is tapped; it holds a View rather than a
     * position, so getView compares it with convertView by equality.
     */
    private View selectedView;
    private AbrechnungsVGAuswahlActivity activity;

    public AbrechnungsVGAuswahlAdapter(final AbrechnungsVGAuswahlActivity theActivity) {
        super(theActivity, R.layout.kka_setting_ausloeserlist_item);
        this.inflater = LayoutInflater.from(theActivity);
        this.activity = theActivity;
    }

    @Override
    public View getView(int theIndex, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A fresh row is inflated on every call, except when the recycled view is the expanded
        // row; that row is reused with its tagged holder, so its expanded state survives.
        if (convertView == null || !convertView.equals(selectedView)) {
            convertView = inflater.inflate(R.layout.kka_setting_ausloeserlist_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AbrechnungsVGAuswahlActivity.SelectableItem item = getItem(theIndex);
        holder.title.setText(item.getAccount().getBezeichnung());
        holder.description.setText(item.getAccount().getVgNummer());

        // Unselected rows use INVISIBLE rather than GONE, so the icon keeps its space in the
        // layout.
        final int staffelListVisibility = !item.isSelected() ? View.INVISIBLE : View.VISIBLE;
        holder.selected.setVisibility(staffelListVisibility);

        // The listener is attached again on every getView call and captures this position's item;
        // tapping the row that is already expanded does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View theView) {
                if (!theView.equals(selectedView)) {
                    if (selectedView != null) {
                        resetSelection(selectedView);
                    }
                    // The tapped row becomes the expanded one before bindSelection runs, and the
                    // accept handler relies on this when it checks selectedView.
                    selectedView = theView;
                    bindSelection(theView, item);
                }
            }
        });
        return convertView;
    }

    /**
     * Replaces the whole contents; a null list just leaves the adapter empty before it notifies
     * the list.
     */
    public void setItems(List<AbrechnungsVGAuswahlActivity.SelectableItem> items) {
        clear();
        if (items != null) {
            addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Expands a row: it fills and shows the tier text, shows the accept button, wires that button
     * to the selection flow and raises the card.
     */
    private void bindSelection(View theExpandedView, final AbrechnungsVGAuswahlActivity.SelectableItem item) {

        final CardView cardView = theExpandedView.findViewById(R.id.card_view);

        TextView provisionView = theExpandedView.findViewById(R.id.staffel);
        provisionView.setText(formatStaffelText(item));

        final Button acceptButton = theExpandedView.findViewById(R.id.accept_button);

        provisionView.setVisibility(View.VISIBLE);
        acceptButton.setVisibility(View.VISIBLE);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View theView) {

                // With an expanded row, accepting collapses it and clears the selected flag on all
                // items. Only this row's check icon is then made visible.
                if(selectedView != null) {
                    resetSelection(selectedView);
                    //des vorher ausgewählte muss auf false gesetzt werden.

                    for(int i =0; i < getCount(); i++ ) {
                        if(getItem(i).isSelected()) {
                            getItem(i).setSelected(false);
                        }
                    }
                    //das neu ausgewählte markieren.
                    theExpandedView.findViewById(R.id.selected).setVisibility(View.VISIBLE);
                }

                if (selectedView != null) {
                    // The 300 ms start delay lets the collapse and the check icon show before the
                    // activity is notified; onItemSelected runs only when this animation ends.
                    selectedView.animate().setStartDelay(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            activity.onItemSelected(item);
                        }
                    }).start();
                }
            }
        });
        // An 8 dp elevation lifts the expanded card, and resetSelection sets it back to 0 dp.
        cardView.setCardElevation(DisplayUtils.dpToPx(getContext(), 8.0F));

    }

    /**
     * Collapses a row by hiding the tier text and accept button with GONE and flattening the card;
     * title, description and check icon stay unchanged.
     */
    private void resetSelection(View theExpandedView) {
        final CardView cardView = theExpandedView.findViewById(R.id.card_view);

        TextView provisionView = theExpandedView.findViewById(R.id.staffel);
        provisionView.setVisibility(View.GONE);
        cardView.setCardElevation(DisplayUtils.dpToPx(getContext(), 0.0F));

        Button acceptButton = theExpandedView.findViewById(R.id.accept_button);
        acceptButton.setVisibility(View.GONE);

    }

    /**
     * A null or empty tier list yields the fixed fallback string, while any non-empty list is
     * formatted by SmsTier.formatSMSStaffeln.
     */
    private String formatStaffelText(AbrechnungsVGAuswahlActivity.SelectableItem theItem) {
        String fmtStaffelText;
        List<BillingContractItem.SmsTier> smsTiers = theItem.getAccount().getSmsStaffeln();
        if ((smsTiers != null) && (smsTiers.size() > 0)) {
            fmtStaffelText = BillingContractItem.SmsTier.formatSMSStaffeln(smsTiers);
        } else {
            fmtStaffelText = NativeBridge.getString(20640);
        }
        return fmtStaffelText;
    }

    /**
     * Holder for the views of a list item.
     */
    static class ViewHolder {

        /**
         * Public so the view binding can assign these fields; the constructor fills them through
         * ButterKnife.bind.
         */
        public TextView title;
        public TextView description;
        public ImageView selected;

        public ViewHolder(final View theView) {
            ButterKnife.bind(this, theView);
        }
    }
}
