/*
 * Lists the rows of an order detail view. Each constant pairs a label string with a test,
 * appliesTo, and a formatter, formatValue, over an OrderPosition. formatValue reads exactly the
 * values that appliesTo checked for null without checking them again, so it relies on that test
 * having passed. createView and bindView resolve the label through the Context and put it,
 * together with the formatted value, into a shared key-value cell. Every row uses view type 0 and
 * its ordinal as item id, and resolveItem hands back the position itself.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.orderbuch.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.sparda.banking.privat.R;

import app.dialog.messages.KeyValueCells;
import app.log.FormatUtils;
import app.market.model.codes.InstrumentFlags;
import app.market.model.codes.LimitKind;
import app.market.model.OrderPosition;
import app.ui.adapter2.SectionAdapter;

/**
 * The rows of the order detail list under its header, in display order. A row is shown only when
 * appliesTo holds for the position; it shows the label in the key cell and the value in the value
 * cell.
 */
public enum OrderDetailField implements SectionAdapter.SectionItem<OrderPosition> {
    /**
     * Needs both the security and its name, so formatValue can trim the name without a null check.
     */
    BEZEICHNUNG(R.string.ordering_tan_input_summary_bezeichnung) {
        @Override
        public boolean appliesTo(final OrderPosition position) {
            return position.getWertpapier() != null && position.getWertpapier().getBezeichnung() != null;
        }

        @Override
        public String formatValue(final Context context, final OrderPosition position) {
            return position.getWertpapier().getBezeichnung().trim();
        }
    },
    /**
     * Shown whenever a security is present. Each blank WKN or ISIN is replaced by
     * placeholderIfBlank before both go into the two-argument format string.
     */
    WKN_ISIN(R.string.ordering_tan_input_summary_wkn_isin_key) {
        @Override
        public boolean appliesTo(final OrderPosition position) {
            return position.getWertpapier() != null;
        }

        @Override
        public String formatValue(final Context context, final OrderPosition position) {
            return context.getString(R.string.ordering_tan_input_summary_wkn_isin_value,
                    FormatUtils.placeholderIfBlank(position.getWertpapier().getWkn()),
                    FormatUtils.placeholderIfBlank(position.getWertpapier().getIsin()));
        }
    },
    /**
     * This row and every later one read position.getOrder() without a null check, so the position
     * must carry an order.
     */
    ORDERNUMMER(R.string.ordering_tan_input_summary_auftragsnummer) {
        @Override
        public boolean appliesTo(final OrderPosition position) {
            return position.getOrder().getOrdernummer() != null;
        }

        @Override
        public String formatValue(final Context context, final OrderPosition position) {
            return position.getOrder().getOrdernummer().toString();
        }
    },
    /**
     * Both the status object and the code inside it must be non-null, since formatValue reads the
     * short description through both.
     */
    ORDERSTATUS(R.string.ordering_tan_input_summary_orderstatus) {
        @Override
        public boolean appliesTo(final OrderPosition position) {
            return position.getOrder().getOrderstatus() != null
                    && position.getOrder().getOrderstatus().getOrderstatus() != null;
        }

        @Override
        public String formatValue(final Context context, final OrderPosition position) {
            return position.getOrder().getOrderstatus().getOrderstatus().getPrefetchedShortDescription();
        }
    },
    /**
     * The quantity is converted to double and formatted with 0 and 4 as the decimal range bounds.
     */
    STUECK_NOMINAL(R.string.ordering_tan_input_summary_stueck_nominal) {
        @Override
        public boolean appliesTo(final OrderPosition position) {
            return position.getOrder().getOrdermenge() != null;
        }

        @Override
        public String formatValue(final Context context, final OrderPosition position) {
            return FormatUtils.formatDecimalRange(position.getOrder().getOrdermenge().doubleValue(), 0, 4);
        }
    },
    /**
     * The trading place value is turned into a display name through InstrumentFlags.getName.
     */
    BOERSE(R.string.ordering_tan_input_summary_boerse) {
        @Override
        public boolean appliesTo(final OrderPosition position) {
            return position.getOrder().getBoersenplatzValue() != null;
        }

        @Override
        public String formatValue(final Context context, final OrderPosition position) {
            return InstrumentFlags.getName(position.getOrder().getBoersenplatzValue());
        }
    },
    WAEHRUNG(R.string.ordering_tan_input_summary_waehrung) {
        @Override
        public boolean appliesTo(final OrderPosition position) {
            return position.getOrder().getWaehrung() != null;
        }

        @Override
        public String formatValue(final Context context, final OrderPosition position) {
            return position.getOrder().getWaehrung().getDescription();
        }
    },
    /**
     * Printed through LimitKind.LIMIT_ORDER with null as the third argument, the same way as
     * AKTIVIERUNGSLIMIT.
     */
    LIMIT(R.string.ordering_tan_input_summary_limit) {
        @Override
        public boolean appliesTo(final OrderPosition position) {
            return position.getOrder().getLimit() != null;
        }

        @Override
        public String formatValue(final Context context, final OrderPosition position) {
            return LimitKind.LIMIT_ORDER.printLimitValue(context, position.getOrder().getLimit(), null);
        }
    },
    /**
     * Shows the short description of the limit addition.
     */
    LIMITZUSATZ(R.string.ordering_tan_input_summary_limitzusatz) {
        @Override
        public boolean appliesTo(final OrderPosition position) {
            return position.getOrder().getLimitzusatz() != null;
        }

        @Override
        public String formatValue(final Context context, final OrderPosition position) {
            return position.getOrder().getLimitzusatz().getPrefetchedShortDescription();
        }
    },
    AKTIVIERUNGSLIMIT(R.string.ordering_tan_input_summary_aktivierungslimit) {
        @Override
        public boolean appliesTo(final OrderPosition position) {
            return position.getOrder().getAktivierungslimit() != null;
        }

        @Override
        public String formatValue(final Context context, final OrderPosition position) {
            return LimitKind.LIMIT_ORDER.printLimitValue(context, position.getOrder().getAktivierungslimit(), null);
        }
    },
    /**
     * The validity date is shown through formatLocalDate.
     */
    GUELTIG_BIS(R.string.ordering_tan_input_summary_gueltig_bis) {
        @Override
        public boolean appliesTo(final OrderPosition position) {
            return position.getOrder().getGueltigkeitAsDate() != null;
        }

        @Override
        public String formatValue(final Context context, final OrderPosition position) {
            return FormatUtils.formatLocalDate(position.getOrder().getGueltigkeitAsDate());
        }
    };

    /**
     * String resource id of the row label, resolved with context.getString for each cell.
     */
    private final int labelResId;

    OrderDetailField(final int labelResId) {
        this.labelResId = labelResId;
    }

    /**
     * Liefert den anzuzeigenden Wert dieses Feldes; nur aufgerufen, wenn appliesTo gilt.
     */
    public abstract String formatValue(Context context, OrderPosition position);

    /**
     * Decides whether the row is shown. createView and bindView call formatValue directly, so they
     * rely on this having returned true.
     */
    public abstract boolean appliesTo(OrderPosition position);

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Item ids are ordinals, so reordering constants changes the ids.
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
     * Every row resolves to the same position object rather than to its own value.
     */
    @Override
    public Object resolveItem(final OrderPosition position) {
        return position;
    }

    @Override
    public View createView(final Context context, final ViewGroup parent, final OrderPosition position) {
        return KeyValueCells.inflateLabelValueCell(context, parent, context.getString(this.labelResId), formatValue(context, position));
    }

    @Override
    public View bindView(final Context context, final View view, final OrderPosition position) {
        // With no recycled view this returns null instead of inflating a new cell.
        return view == null ? null : KeyValueCells.bindLabelValueCell(view, context.getString(this.labelResId), formatValue(context, position));
    }
}
