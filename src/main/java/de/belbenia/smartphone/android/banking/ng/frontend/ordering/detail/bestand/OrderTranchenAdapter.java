/*
 * Builds the sections of the tranche picker from the tranches held by the StockOrder singleton.
 * Each tranche gets a checkbox header, followed by one row that cannot be selected for each of
 * four fields that has a value. The selection is kept in one field that every header shares.
 * Checking a header stores its tranche, redraws the list and enables the confirm button.
 * Unchecking clears the selection and disables the button. indexOfSelected maps the selection back
 * to a position in the order's tranche array.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.ordering.detail.bestand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.ng.frontend.depot.detail.TrancheItem;
import de.sparda.banking.privat.R;

import app.market.model.DepotPosition;
import app.market.model.DepotTranche;
import app.order.request.StockOrder;
import app.log.FormatUtils;
import app.ui.adapter2.SectionAdapter;
import ui.actionbar.ActionBarTheme;
import ui.actionbar.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import app.strings.NativeBridge;

/**
 * Adapter für die Darstellung und Auswahl der Tranchen eines Bestandes.
 */
public class OrderTranchenAdapter extends SectionAdapter<DepotPosition> {

    /**
     * The order of this array sets the order of the detail rows under each header. Fields with no
     * value for a tranche are skipped.
     */
    private static final TrancheItem.TrancheField[] filterTypes = new TrancheItem.TrancheField[] { TrancheItem.TrancheField.LAGERSTELLE, TrancheItem.TrancheField.VERWAHRART, TrancheItem.TrancheField.STUECKEART, TrancheItem.TrancheField.SPERREN };
    private NGOrderTranchenActivity.TranchenDelegate activity;
    /**
     * Starts from the order's preselected tranche, and null means nothing is chosen. Because only
     * one field exists, at most one header is shown as checked.
     */
    private DepotTranche selectedTranche;
    private SectionItem<DepotPosition>[] items;

    public OrderTranchenAdapter(NGOrderTranchenActivity.TranchenDelegate activity) {
        super(activity.getActivity(), null);
        this.activity = activity;
        StockOrder o = StockOrder.getInstance();

        selectedTranche = o.getSelectedTranche();
        // With no preselected tranche the confirm button starts disabled. Otherwise its state is
        // left untouched.
        if (selectedTranche == null) {
            activity.setSelectionEnabled(false);
        }

        // Headers and rows go into one flat list. For example, two tranches where only the first
        // has LAGERSTELLE and SPERREN give: header, row, row, header.
        List<SectionItem<?>> tranchen = new ArrayList<SectionItem<?>>();
        for (DepotTranche current : o.getTranches()) {
            tranchen.add(new SelectAllHeader(current));

            for (final TrancheItem.TrancheField field : filterTypes) {
                if (field.hasValue(current)) {
                    TrancheItem item = new TrancheItem(current, field) {
                        @Override
                        public boolean isEnabled() {
                            // kein Feld soll anwählbar sein
                            return false;
                        }
                    };
                    tranchen.add(item);
                }
            }
        }
        items = new SectionItem[tranchen.size()];
        tranchen.toArray(items);
    }

    public int indexOfSelected() {
        // Compares by identity, so the selection must be the very object found in getTranches. It
        // returns -1 when nothing is selected or no element matches.
        DepotTranche[] eigene = StockOrder.getInstance().getTranches();
        int i = 0;
        for (DepotTranche t : eigene) {
            if (t == selectedTranche) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public SectionItem<DepotPosition>[] getSections() {
        return items;
    }

    private final class SelectAllHeader extends SectionAdapter<DepotPosition>.Section implements CompoundButton.OnCheckedChangeListener {

        private DepotTranche tranche;
        private boolean suppressListener;

        private SelectAllHeader(DepotTranche tranche) {
            super(1, false);
            this.tranche = tranche;
        }

        @Override
        public View createView(Context context, ViewGroup parent, DepotPosition pos) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.ng_selection_header, parent, false);
            bindTitle(context, view);
            // Sets a minimum height of 48 dp, converted to pixels for this screen's density.
            view.setMinimumHeight((int) DisplayUtils.dpToPx(context, 48.0F));
            CheckBox cb = (CheckBox) view.findViewById(R.id.chk_select);
            // Styles the checkbox background and text colour from the current ActionBarTheme.
            ActionBarTheme t = ActionBarTheme.getCurrent();
            cb.setBackgroundResource(t.resolveResource(310));
            cb.setTextColor(ContextCompat.getColor(context, t.getTextColor(200)));
            return view;
        }

        @Override
        public void bindTitle(Context context, View view) {
            // setzt den Titel und aktiviert die CheckBox, sofern die Tranche nicht gesperrt ist
            CheckBox cb = (CheckBox) view.findViewById(R.id.chk_select);
            // The label is a fixed string plus the tranche's Stueck value formatted by
            // FormatUtils.
            cb.setText(NativeBridge.getString(17534) + FormatUtils.formatDecimalRange(tranche.getStueck().doubleValue(), 2, 4));

            // A locked tranche (non-null getSperreArt) gets a disabled box without a listener, so a
            // recycled view keeps none of another header's.
            if (tranche.getSperreArt() == null) {
                cb.setEnabled(true);
                cb.setOnCheckedChangeListener(this);
            } else {
                // Wenn die Tranche gesperrt ist
                cb.setEnabled(false);
                cb.setOnCheckedChangeListener(null);
            }

            // setChecked fires the listener. Without this guard, binding an unchecked header, for
            // example in a recycled view, would go through onCheckedChanged and clear the user's
            // selection.
            suppressListener = true;
            cb.setChecked(tranche == selectedTranche);
            suppressListener = false;
        }

        @Override
        public void onCheckedChanged(CompoundButton checkbox, boolean checked) {
            if (suppressListener) {
                return;
            }
            if (checked) {
                selectedTranche = tranche;
                // The redraw rebinds every header against the new selectedTranche, so any
                // previously checked box is shown unchecked. This keeps the choice single.
                notifyChanged();
                activity.setSelectionEnabled(true);
            } else {
                // Only this box was checked, so no redraw is needed. The confirm button is turned
                // off again.
                selectedTranche = null;
                activity.setSelectionEnabled(false);
            }
        }
    }

}
