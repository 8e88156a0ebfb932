/*
 * Lists the custody rows of an order detail, each reading one field from the OrderPosition itself
 * rather than from its order. appliesTo gates each row on that field being non-null, and
 * formatValue then reads it without a further check. Five rows trim a string, and SPERREDATUM
 * formats a date. Cells are filled the same way as in OrderDetailField, with view type 0 and the
 * ordinal as item id.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.orderbuch.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.sparda.banking.privat.R;

import app.dialog.messages.KeyValueCells;
import app.log.FormatUtils;
import app.market.model.OrderPosition;
import app.ui.adapter2.SectionAdapter;

/**
 * The custody rows of an executed, settled or allotted order, in display order, shown under the
 * custody header when the position has a value for them.
 */
public enum OrderDetailVerwahrungsField implements SectionAdapter.SectionItem<OrderPosition> {
    /**
     * The string is trimmed for display, so " A " shows as "A".
     */
    LAGERSTELLE(R.string.label_lagerstelle) {
        @Override
        public boolean appliesTo(final OrderPosition position) {
            return position.getLagerstelle() != null;
        }

        @Override
        public String formatValue(final Context context, final OrderPosition position) {
            return position.getLagerstelle().trim();
        }
    },
    VERWAHRART(R.string.label_verwahrart) {
        @Override
        public boolean appliesTo(final OrderPosition position) {
            return position.getVerwahrart() != null;
        }

        @Override
        public String formatValue(final Context context, final OrderPosition position) {
            return position.getVerwahrart().trim();
        }
    },
    STUECKEART(R.string.label_stueckeart) {
        @Override
        public boolean appliesTo(final OrderPosition position) {
            return position.getStueckeArt() != null;
        }

        @Override
        public String formatValue(final Context context, final OrderPosition position) {
            return position.getStueckeArt().trim();
        }
    },
    /**
     * Reads getSperreArt; the related date is a separate row, SPERREDATUM.
     */
    SPERREN(R.string.label_sperren) {
        @Override
        public boolean appliesTo(final OrderPosition position) {
            return position.getSperreArt() != null;
        }

        @Override
        public String formatValue(final Context context, final OrderPosition position) {
            return position.getSperreArt().trim();
        }
    },
    SONDERHEITEN(R.string.label_sonderheiten) {
        @Override
        public boolean appliesTo(final OrderPosition position) {
            return position.getSonderheit() != null;
        }

        @Override
        public String formatValue(final Context context, final OrderPosition position) {
            return position.getSonderheit().trim();
        }
    },
    /**
     * Formatted through formatLocalDate instead of being trimmed.
     */
    SPERREDATUM(R.string.label_sperredatum) {
        @Override
        public boolean appliesTo(final OrderPosition position) {
            return position.getSperreDatumDate() != null;
        }

        @Override
        public String formatValue(final Context context, final OrderPosition position) {
            return FormatUtils.formatLocalDate(position.getSperreDatumDate());
        }
    };

    /**
     * Label string resource id, resolved with context.getString whenever a cell is created or
     * bound.
     */
    private final int labelResId;

    OrderDetailVerwahrungsField(final int labelResId) {
        this.labelResId = labelResId;
    }

    /**
     * Liefert den anzuzeigenden Wert dieses Feldes; nur aufgerufen, wenn appliesTo gilt.
     */
    public abstract String formatValue(Context context, OrderPosition position);

    /**
     * Shows the row only when its value is non-null. createView and bindView rely on this, because
     * formatValue dereferences that value.
     */
    public abstract boolean appliesTo(OrderPosition position);

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Ordinal ids tie each row's id to its position in the declaration.
     */
    @Override
    public int getItemId() {
        return ordinal();
    }

    /**
     * All field rows share one cell, so recycled cells are rebound through bindView.
     */
    @Override
    public int getViewType() {
        return 0;
    }

    /**
     * All rows resolve to the same position object.
     */
    @Override
    public Object resolveItem(final OrderPosition position) {
        return position;
    }

    @Override
    public View createView(final Context context, final ViewGroup parent, final OrderPosition position) {
        // Inflates a new key-value cell with the resolved label and the formatted value.
        return KeyValueCells.inflateLabelValueCell(context, parent, context.getString(this.labelResId), formatValue(context, position));
    }

    @Override
    public View bindView(final Context context, final View view, final OrderPosition position) {
        // Returns null when no view is given rather than inflating a new one.
        return view == null ? null : KeyValueCells.bindLabelValueCell(view, context.getString(this.labelResId), formatValue(context, position));
    }
}
