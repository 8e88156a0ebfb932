/*
 * Runs one recurring-item request on a background thread, chosen by the constructor: loading
 * splits the fetched items into two caller lists, while add, update, delete and generate just
 * report whether the remote call succeeded. Each branch sets 1 for success and the XOR on return
 * flips it, so the listener sees 0 for success and 1 for failure. getEventCode gives each action
 * its own code.
 */
package app.tasks;

import app.accounts.RecurringItem;
import app.resources2.BudgetApi;

import java.util.ArrayList;
import java.util.Iterator;

public class PeriodicPaymentTask extends CallbackTask {

    public enum PeriodicPaymentAction {
        GET_PERIODIC_PAYMENTS,
        ADD_PERIODIC_PAYMENT,
        UPDATE_PERIODIC_PAYMENT,
        DELETE_PERIODIC_PAYMENT,
        GENERATE_PERIODIC_PAYMENTS
    }

    private RecurringItem payment;
    private ArrayList<RecurringItem> activePayments;
    private ArrayList<RecurringItem> inactivePayments;
    private PeriodicPaymentAction action = PeriodicPaymentAction.GET_PERIODIC_PAYMENTS;

    /**
     * Load mode: both lists must be non-null and receive items appended after any existing
     * entries.
     */
    public PeriodicPaymentTask(ArrayList<RecurringItem> activePayments, ArrayList<RecurringItem> inactivePayments, TaskListener listener) {
        super(listener);
        this.activePayments = activePayments;
        this.inactivePayments = inactivePayments;
        this.action = PeriodicPaymentAction.GET_PERIODIC_PAYMENTS;
    }

    public PeriodicPaymentTask(RecurringItem payment, PeriodicPaymentAction action, TaskListener listener) {
        super(listener);
        this.payment = payment;
        this.action = action;
    }

    /**
     * Generate mode sets neither a payment nor any list.
     */
    public PeriodicPaymentTask(TaskListener listener) {
        super(listener);
        this.action = PeriodicPaymentAction.GENERATE_PERIODIC_PAYMENTS;
    }

    @Override
    public Integer doInBackground(Void... params) {

        int success = 0;

        if (this.action == PeriodicPaymentAction.GET_PERIODIC_PAYMENTS) {
            ArrayList<RecurringItem> result = BudgetApi.fetchRecurringItems();
            if (result != null) {
                Iterator iter = result.iterator();
                while(iter.hasNext()) {
                    RecurringItem periodicPayment = (RecurringItem)iter.next();

                    // Items whose isExpense is true go to inactivePayments, all others to
                    // activePayments; an empty response still counts as success.
                    if (periodicPayment.isExpense()) {
                        this.inactivePayments.add(periodicPayment);
                    } else {
                        this.activePayments.add(periodicPayment);
                    }
                }
                success = 1;
            }
        } else if (this.action == PeriodicPaymentAction.ADD_PERIODIC_PAYMENT) {
            success = BudgetApi.addEntry(this.payment) ? 1 : 0;
        } else if (this.action == PeriodicPaymentAction.UPDATE_PERIODIC_PAYMENT) {
            success = BudgetApi.updateTransaction(this.payment) ? 1 : 0;
        } else if (this.action == PeriodicPaymentAction.DELETE_PERIODIC_PAYMENT) {
            success = BudgetApi.removeRecurringItem(this.payment) ? 1 : 0;
        } else if (this.action == PeriodicPaymentAction.GENERATE_PERIODIC_PAYMENTS) {
            // Success here means only that isAvailable returned true.
            success = BudgetApi.isAvailable() ? 1 : 0;
        }
        // Example: a successful add leaves success 1, and 1 ^ 1 returns 0; a null action leaves 0
        // and returns 1.
        return success ^ 1;
    }

    @Override
    public int getEventCode() {

        if (this.action == PeriodicPaymentAction.GET_PERIODIC_PAYMENTS) {
            return 220;
        } else if (this.action == PeriodicPaymentAction.ADD_PERIODIC_PAYMENT) {
            return 230;
        } else if (this.action == PeriodicPaymentAction.UPDATE_PERIODIC_PAYMENT) {
            return 240;
        } else if (this.action == PeriodicPaymentAction.DELETE_PERIODIC_PAYMENT) {
            return 250;
        } else if (this.action == PeriodicPaymentAction.GENERATE_PERIODIC_PAYMENTS) {
            return 260;
        }
        return 0;
    }
}
