/*
 * Holds one titled group of order positions. The list starts empty, and OrderbuchSections fills it
 * in place through getOrders, which returns the live list.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.orderbuch.overview;

import app.market.model.OrderPosition;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class OrderSection implements Serializable {
    private List<OrderPosition> orders;
    private String title;

    public OrderSection(String title) {
        this.title = title;
        this.orders = new LinkedList<>();
    }

    public List<OrderPosition> getOrders() {
        return this.orders;
    }

    public String getTitle() {
        return this.title;
    }
}
