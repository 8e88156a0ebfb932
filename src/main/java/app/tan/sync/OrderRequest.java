package app.tan.sync;

import de.belbenia.smartphone.android.banking.model.BankAccess;

import app.banking.account.ScheduledOrder;

/**
 * Basis Request for the Banking Order.
 */
public class OrderRequest {

    /**
     * Fixed for the life of the request. Subclasses take it either from the caller or from an
     * account's customer record.
     */
    private final BankAccess zugang;

    /**
     * Constructor.
     *
     * @param zugang - the bank access the order belongs to
     */
    public OrderRequest(BankAccess zugang) {
        this.zugang = zugang;
    }

    /**
     * get the Access (information) data object.
     *
     * @return - the bank access
     */
    public BankAccess getZugang() {
        return zugang;
    }

    /**
     * Gets the order data.
     *
     * @return the order data, null by default
     */
    public ScheduledOrder[] getOrderData() {
        return null;
    }

    /**
     * Gets the order data for a single order.
     *
     * @return order data for a single order, null by default
     */
    public ScheduledOrder getSingleOrderData() {
        return null;
    }

}
