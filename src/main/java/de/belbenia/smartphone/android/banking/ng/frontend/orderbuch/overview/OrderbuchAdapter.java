/*
 * Renders the sections of one order state as rows of six text cells, headed by a title built from
 * the state and the section kind. The state given to the constructor decides what each row shows.
 * Open orders show limits, activation limits and a limit addition. Executed orders show the
 * execution price and the venue only. Hidden orders show status descriptions and a date with a
 * fixed fallback. The quantity cell depends on whether the security is quoted in pieces or in
 * percent.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.orderbuch.overview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.sparda.banking.privat.R;

import app.model.catalog.CatalogItem;
import app.log.FormatUtils;
import app.ui.adapter2.SectionedAdapter;
import app.dialog.messages.KeyValueCells;
import app.market.model.OrderDetails;
import app.market.model.OrderPosition;
import app.market.model.OrderPosition.OrderState;
import app.market.model.codes.InstrumentFlags;
import app.market.model.codes.OrderKindUtils;
import app.market.model.codes.QuoteUnit;
import app.strings.NativeBridge;

import java.math.BigDecimal;
import java.util.Date;

public class OrderbuchAdapter extends SectionedAdapter<OrderSection, OrderPosition> {
    /**
     * Decides the status label, the first column, the limit column and the extra column of every
     * row.
     */
    private OrderState status;

    public OrderbuchAdapter(Context context, OrderSection[] sections, OrderState status) {
        super(context, sections, OrderSection.class);
        this.status = status;
    }

    /**
     * NICHTANZEIGEN and any other state share the same "other" label.
     */
    private String statusLabel() {
        switch (this.status) {
            case OFFEN:
                return getContext().getString(R.string.orderbuch_status_offen);
            case AUSGEFUEHRT:
                return getContext().getString(R.string.orderbuch_status_ausgefuehrt);
            case NICHTANZEIGEN:
                return getContext().getString(R.string.orderbuch_status_sonstige);
            default:
                return getContext().getString(R.string.orderbuch_status_sonstige);
        }
    }

    @Override
    public int getSectionItemCount(OrderSection section) {
        return section.getOrders().size();
    }

    /**
     * Only open orders show limits, with at least 2 and at most 4 fraction digits at a domestic
     * venue or 6 elsewhere. If no limit is set, the limit type prints its own text, and a missing
     * activation limit becomes a fixed fallback string. Blanks in either are replaced by
     * placeholders before both go into the format.
     */
    private String formatLimit(OrderPosition orderposition) {
        int maxFractionDigits;
        if (this.status.equals(OrderState.OFFEN)) {
            if (InstrumentFlags.isInland(orderposition.getOrder().getBoersenplatzValue())) {
                maxFractionDigits = 4;
            } else {
                maxFractionDigits = 6;
            }
            OrderDetails order = orderposition.getOrder();
            String limit;
            if (order.getLimit() != null) {
                limit = FormatUtils.formatDecimalRange(order.getLimit().doubleValue(), 2, maxFractionDigits);
            } else {
                limit = order.getLimitTyp().printLimitValue(getContext(), order.getLimit(), order.getOrdertypValue());
            }
            String aktivierungslimit = order.getAktivierungslimit() != null ? FormatUtils.formatDecimalRange(order.getAktivierungslimit().doubleValue(), 2, maxFractionDigits) : NativeBridge.getString(10011);
            return String.format(NativeBridge.getString(10012), FormatUtils.placeholderIfBlank(limit), FormatUtils.placeholderIfBlank(aktivierungslimit));
        }
        // Executed and hidden orders show the short description of their order status instead of a
        // limit.
        return orderposition.getOrder().getOrderstatus().getOrderstatus().getPrefetchedShortDescription();
    }

    @Override
    public OrderPosition getSectionItem(OrderSection section, int itemIndex) {
        return (OrderPosition) section.getOrders().get(itemIndex);
    }

    /**
     * Any key other than the first two, including null, maps to the subscriptions title.
     */
    private String sectionTitle(String sectionKey) {
        if (NativeBridge.getString(10007).equals(sectionKey)) {
            return getContext().getString(R.string.orderbuch_section_kaeufe);
        } else if (NativeBridge.getString(10008).equals(sectionKey)) {
            return getContext().getString(R.string.orderbuch_section_verkaeufe);
        } else {
            return getContext().getString(R.string.orderbuch_section_zeichnungen);
        }
    }

    @Override
    public String getSectionTitle(OrderSection section, int itemCount) {
        // The status heading, the status label and the section title, joined by two separator
        // strings.
        return getContext().getString(R.string.orderbuch_section_status) + NativeBridge.getString(10016) + statusLabel() + NativeBridge.getString(10017) + sectionTitle(section.getTitle());
    }

    /**
     * Reuses the recycled row and looks up its six cells again, or else inflates a new six-value
     * cell that fills the array. The cells hold, in order: venue and date, security name, ISIN,
     * limit or status, quantity, and the extra column.
     */
    @Override
    public View getItemView(int itemIndex, View reusableView, ViewGroup parent) {
        View itemView;
        Context context = getContext();
        TextView[] cellViews = null;
        if (reusableView == null) {
            cellViews = new TextView[6];
            itemView = KeyValueCells.inflateSixValuesCell(context, parent, false, cellViews);
        } else {
            itemView = reusableView;
            cellViews = KeyValueCells.findSixValueViews(reusableView);
        }
        OrderPosition o = getItemAt(itemIndex);
        cellViews[0].setText(validityText(o));
        cellViews[1].setText(o.getWertpapier().getBezeichnung());
        cellViews[2].setText(FormatUtils.placeholderIfBlank(o.getWertpapier().getIsin()));
        cellViews[3].setText(formatLimit(o));
        cellViews[4].setText(quantityText(o));
        // Default text of the extra column. Hidden orders keep it. Executed orders use it only as
        // the unit when the quote unit is neither pieces nor percent.
        String limitZusatz = NativeBridge.getString(10013);
        if (this.status.equals(OrderState.AUSGEFUEHRT)) {
            QuoteUnit quoteUnit = o.getWertpapier().getNotierungsart();
            String einheit = limitZusatz;
            if (quoteUnit == QuoteUnit.STUECKE) {
                CatalogItem waehrung = o.getOrder().getWaehrung();
                einheit = waehrung == null ? null : waehrung.getDescription();
            } else if (quoteUnit == QuoteUnit.PROZENT_WAEHRUNG) {
                einheit = NativeBridge.getString(10014);
            }
            // The execution price with 2 to 4 fraction digits, then a separator and the unit.
            limitZusatz = FormatUtils.formatDecimalRange(o.getOrder().getOrderstatus().getAusfuehrungskurs().doubleValue(), 2, 4) + NativeBridge.getString(10015) + einheit;
        } else if (this.status.equals(OrderState.OFFEN)) {
            // Open orders show the short description of their limit addition.
            limitZusatz = o.getOrder().getLimitzusatz().getPrefetchedShortDescription();
        }
        cellViews[5].setText(limitZusatz);
        return itemView;
    }

    /**
     * A missing amount becomes the fallback text; otherwise the amount is formatted with 2
     * decimals. Only piece-quoted and percent-quoted positions show it. Any other quote unit
     * returns the fallback text even when an amount exists.
     */
    private String quantityText(OrderPosition o) {
        OrderDetails order = o.getOrder();
        BigDecimal ordermenge = order.getOrdermenge();
        String menge = NativeBridge.getString(10004);
        String quantity;
        if (ordermenge != null) {
            quantity = FormatUtils.formatDecimals(order.getOrdermenge().doubleValue(), 2);
        } else {
            quantity = menge;
        }
        QuoteUnit quoteUnit = o.getWertpapier().getNotierungsart();
        // Pieces use a format with only the amount. Percent uses another format with the amount
        // and the order currency description.
        if (quoteUnit == QuoteUnit.STUECKE) {
            return String.format(NativeBridge.getString(10005), quantity);
        } else if (quoteUnit != QuoteUnit.PROZENT_WAEHRUNG) {
            return menge;
        } else {
            CatalogItem waehrung = order.getWaehrung();
            Object[] objArr = new Object[2];
            objArr[0] = quantity;
            objArr[1] = waehrung == null ? null : waehrung.getDescription();
            return String.format(NativeBridge.getString(10006), objArr);
        }
    }

    /**
     * Executed orders show only the venue name. Open orders show venue and date; with no date, the
     * date falls back to the allotment-day or execution-day label, chosen by order type. Hidden
     * orders also show venue and date but fall back to a fixed string instead of that label.
     */
    private String validityText(OrderPosition o) {
        String validityLabel;
        if (OrderKindUtils.isZeichnung(o.getOrder().getOrdertypValue())) {
            validityLabel = getContext().getString(R.string.orderbuch_position_gueltigkeit_zuteilungstag);
        } else {
            validityLabel = getContext().getString(R.string.orderbuch_position_gueltigkeit_ausfuehrungstag);
        }
        String borsenname = InstrumentFlags.getName(o.getOrder().getBoersenplatzValue());
        Date gueltigkeit = o.getOrder().getGueltigkeitAsDate();
        if (gueltigkeit != null) {
            validityLabel = FormatUtils.formatLocalDate(gueltigkeit);
        }
        if (this.status.equals(OrderState.AUSGEFUEHRT)) {
            return borsenname;
        }
        if (this.status.equals(OrderState.OFFEN)) {
            return String.format(NativeBridge.getString(10009), borsenname, validityLabel);
        }
        String dateText;
        if (gueltigkeit == null) {
            dateText = NativeBridge.getString(10010);
        } else {
            dateText = validityLabel;
        }
        return String.format(NativeBridge.getString(10009), borsenname, dateText);
    }
}
