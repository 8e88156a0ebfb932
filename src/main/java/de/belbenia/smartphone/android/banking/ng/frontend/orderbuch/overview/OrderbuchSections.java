/*
 * Splits a flat list of order positions into nine sections. There are three states (open,
 * executed, and everything else as hidden) times three kinds (buy, sell, and everything else as
 * subscription). The grouping is done once in the constructor. getSections then returns the
 * title-keyed map for one state.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.orderbuch.overview;

import app.response.OrderbookPositionsResponse;

import app.model.catalog.EnumValue;
import app.log.AppLogFacade;
import app.market.model.OrderPosition;
import app.market.model.OrderPosition.OrderState;
import app.market.model.codes.OrderKindUtils;
import app.strings.NativeBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderbuchSections {
    private List<OrderPosition> orders;
    /**
     * Holds one entry for each of the three states put in buildSections; any other key yields
     * null.
     */
    private Map<OrderState, Map<String, OrderSection>> sectionsByStatus;

    public OrderbuchSections(String depotNummer, OrderbookPositionsResponse events) {
        this.orders = events.getOrderbuchpositionen();
        buildSections();
    }

    public Map<String, OrderSection> getSections(OrderState status) {
        return this.sectionsByStatus.get(status);
    }

    private void buildSections() {
        String logtag = NativeBridge.getString(9679);
        AppLogFacade.logDebug(logtag, NativeBridge.getString(9680));
        // These strings serve both as map keys and as the OrderSection titles that the adapter's
        // title lookup receives.
        String titleKaeufe = NativeBridge.getString(9681);
        String titleVerkaeufe = NativeBridge.getString(9682);
        String titleZeichnungen = NativeBridge.getString(9683);
        // Each state gets its own three sections even when they stay empty; OrderbuchList drops
        // empty ones later.
        OrderSection openKaeufe = new OrderSection(titleKaeufe);
        OrderSection openVerkaeufe = new OrderSection(titleVerkaeufe);
        OrderSection openZeichnungen = new OrderSection(titleZeichnungen);
        OrderSection executedKaeufe = new OrderSection(titleKaeufe);
        OrderSection executedVerkaeufe = new OrderSection(titleVerkaeufe);
        OrderSection executedZeichnungen = new OrderSection(titleZeichnungen);
        OrderSection hiddenKaeufe = new OrderSection(titleKaeufe);
        OrderSection hiddenVerkaeufe = new OrderSection(titleVerkaeufe);
        OrderSection hiddenZeichnungen = new OrderSection(titleZeichnungen);
        // Any state other than open and executed, including null, lands in the hidden sections.
        // Within a section, orders keep the order of the response.
        for (OrderPosition order : this.orders) {
            if (OrderState.OFFEN.equals(order.getStatus())) {
                addOrder(order, openKaeufe, openVerkaeufe, openZeichnungen);
            } else if (OrderState.AUSGEFUEHRT.equals(order.getStatus())) {
                addOrder(order, executedKaeufe, executedVerkaeufe, executedZeichnungen);
            } else {
                addOrder(order, hiddenKaeufe, hiddenVerkaeufe, hiddenZeichnungen);
            }
        }
        Map<String, OrderSection> offenSections = new HashMap<>();
        offenSections.put(titleKaeufe, openKaeufe);
        offenSections.put(titleVerkaeufe, openVerkaeufe);
        offenSections.put(titleZeichnungen, openZeichnungen);
        Map<String, OrderSection> ausgefuehrtSections = new HashMap<>();
        ausgefuehrtSections.put(titleKaeufe, executedKaeufe);
        ausgefuehrtSections.put(titleVerkaeufe, executedVerkaeufe);
        ausgefuehrtSections.put(titleZeichnungen, executedZeichnungen);
        Map<String, OrderSection> sonstigeSections = new HashMap<>();
        sonstigeSections.put(titleKaeufe, hiddenKaeufe);
        sonstigeSections.put(titleVerkaeufe, hiddenVerkaeufe);
        sonstigeSections.put(titleZeichnungen, hiddenZeichnungen);
        this.sectionsByStatus = new HashMap<>();
        this.sectionsByStatus.put(OrderState.OFFEN, offenSections);
        this.sectionsByStatus.put(OrderState.AUSGEFUEHRT, ausgefuehrtSections);
        this.sectionsByStatus.put(OrderState.NICHTANZEIGEN, sonstigeSections);
        AppLogFacade.logDebug(logtag, NativeBridge.getString(9684));
    }

    /**
     * Buy is checked before sell, so a type matching both goes to buy. A type matching neither
     * goes to subscriptions.
     */
    private void addOrder(OrderPosition order, OrderSection buyingOrders, OrderSection sellingOrders, OrderSection subscriptionOrders) {
        String logtag = NativeBridge.getString(9685);
        AppLogFacade.logDebug(logtag, NativeBridge.getString(9686));
        EnumValue ordertypValue = order.getOrder().getOrdertypValue();
        if (OrderKindUtils.isKauf(ordertypValue)) {
            buyingOrders.getOrders().add(order);
        } else if (OrderKindUtils.isVerkauf(ordertypValue)) {
            sellingOrders.getOrders().add(order);
        } else {
            subscriptionOrders.getOrders().add(order);
        }
        AppLogFacade.logDebug(logtag, NativeBridge.getString(9687));
    }
}
