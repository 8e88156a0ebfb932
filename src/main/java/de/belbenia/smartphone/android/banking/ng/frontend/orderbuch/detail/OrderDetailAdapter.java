/*
 * Builds the fixed list of detail rows for one order position and serves it to the section
 * adapter. The rows are computed once in the constructor. They start with a header and every
 * OrderDetailField that applies. For executed, settled or allotted orders, a custody header and
 * the applying OrderDetailVerwahrungsField rows follow, placed before the last two rows. The
 * position is also kept, so the detail fragment can read it back when it builds its menu.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.orderbuch.detail;

import android.content.Context;

import de.sparda.banking.privat.R;

import app.log.FormatUtils;
import app.market.model.OrderPosition;
import app.market.model.codes.OrderStatus;
import app.ui.adapter2.SectionAdapter;

import java.util.ArrayList;
import java.util.List;

import app.strings.NativeBridge;

/**
 * Adapter um Order-Details zu zeigen.
 */
public class OrderDetailAdapter extends SectionAdapter<OrderPosition> {

    /**
     * Computed once; getSections returns this same array, so later changes to the order are not
     * reflected.
     */
    private final SectionItem<OrderPosition>[] sections;
    private OrderPosition order;

    /**
     * Erzeugt eine neue Instanz.
     * @param pContext
     *            Context
     * @param pOrder
     *            Order
     */
    public OrderDetailAdapter(Context pContext, OrderPosition pOrder) {
        super(pContext, pOrder);
        // buildSections calls getContext, which relies on the context passed to super.
        this.sections = buildSections(pOrder);
        this.order = pOrder;
    }

    private SectionItem<OrderPosition>[] buildSections(OrderPosition pOrder) {
        List<SectionAdapter.SectionItem<OrderPosition>> items = new ArrayList<SectionItem<OrderPosition>>();

        OrderDetailField[] fields = OrderDetailField.values();
        // The header always comes first, ahead of the fields in enum order.
        items.add(new Section(2, NativeBridge.a(11977), false, 0));
        for (OrderDetailField field : fields) {
            if (field.appliesTo(pOrder)) {
                items.add(field);
            }
        }

        final OrderStatus positionStatus = pOrder.getOrder().getOrderstatus().getOrderstatus();
        if (positionStatus == OrderStatus.AUSGEFUEHRT || positionStatus == OrderStatus.ABGERECHNET
            || positionStatus == OrderStatus.ZUGETEILT) {
            final String string = getContext().getString(R.string.orderbuch_position_key_verwahrung);
            // The total quantity fills the format placeholder of the custody header's string
            // resource.
            String stueckInsgesamt = FormatUtils.formatDecimalRange(pOrder.getStueck().doubleValue(), 2, 4);
            final SectionItem<OrderPosition> verwahrungsSection = new Section(2, String.format(string, stueckInsgesamt),
                false, 0);

            // Example: a header plus four fields gives size 5, so the custody header goes to index
            // 3 and the last two fields move behind it. Each applying custody field then goes in
            // at the next index, which keeps enum order.
            int verwahrungsInsertLocation = items.size() - 2;

            items.add(verwahrungsInsertLocation, verwahrungsSection);

            verwahrungsInsertLocation++;

            for (OrderDetailVerwahrungsField orderDetailVerwahrungsField : OrderDetailVerwahrungsField.values()) {
                if (orderDetailVerwahrungsField.appliesTo(pOrder)) {
                    items.add(verwahrungsInsertLocation, orderDetailVerwahrungsField);
                    verwahrungsInsertLocation++;
                }
            }
        }

        return items.toArray(new SectionItem[items.size()]);
    }

    @SuppressWarnings("unchecked")
    @Override
    public SectionItem<OrderPosition>[] getSections() {
        return this.sections;
    }

    public OrderPosition getOrderItem() {
        return order;
    }
}
