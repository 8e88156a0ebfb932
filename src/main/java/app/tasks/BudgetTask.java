/*
 * Loads, adds, updates or deletes budget transfers on a background thread, per the constructor's
 * action. Loading prepends a synthesized total row to the caller's list, summing every fetched
 * transfer's from and to values. Internally 1 marks success and is flipped with XOR on return, so
 * the listener receives 0 for success and 1 for failure like the other tasks.
 */
package app.tasks;

import app.billing.model.Money;
import app.billing.model.Transfer;
import app.finance.AppConfig;
import app.finance.common.StringResourceIds;
import app.resources2.BudgetApi;

import java.util.ArrayList;
import java.util.Iterator;

public class BudgetTask extends CallbackTask {

    public enum BudgetAction {
        GET_BUDGETS,
        ADD_BUDGET,
        UPDATE_BUDGET,
        DELETE_BUDGET
    }

    private Transfer budget;
    private ArrayList<Transfer> budgets;
    private BudgetAction action = BudgetAction.GET_BUDGETS;

    /**
     * List mode: the caller's list receives the total row and then the fetched transfers, appended
     * after any existing entries.
     */
    public BudgetTask(ArrayList<Transfer> budgets, TaskListener listener) {
        super(listener);
        this.budgets = budgets;
        this.action = BudgetAction.GET_BUDGETS;
    }

    public BudgetTask(Transfer budget, BudgetAction action, TaskListener listener) {
        super(listener);
        this.budget = budget;
        this.action = action;
    }

    @Override
    public Integer doInBackground(Void... params) {

        int result = 0;
        ArrayList<Transfer> remoteBudgets;

        if (this.action == BudgetAction.GET_BUDGETS) {
            remoteBudgets = BudgetApi.fetchTransfers(1);
            // A null response leaves result 0, which becomes failure; an empty list adds nothing,
            // not even a total row, yet counts as success.
            if (remoteBudgets != null) {
                // For the total budget summary.
                if (remoteBudgets.size() > 0) {

                    // The total uses the first transfer's from currency for both sides; other
                    // transfers' currencies are not checked.
                    String currencyCode = remoteBudgets.get(0).getFrom().getCurrencyCode();

                    // Create a total budget summary and add to budgets collection by iterating
                    // through the summary for each budget category
                    double totalFrom = 0;
                    // Example: transfers with from/to values 100/40 and 50/10 give a total row of
                    // 150 from and 50 to.
                    double totalTo = 0;
                    Iterator budgetsEnum = remoteBudgets.iterator();
                    while (budgetsEnum.hasNext()) {
                        Transfer budget = (Transfer)budgetsEnum.next();
                        totalFrom += budget.getFrom().getValue();
                        totalTo += budget.getTo().getValue();
                    }

                    // Add a total summary category as the first record in the collection
                    Transfer totalBudget = new Transfer();
                    // The label comes from the app-wide context held by AppConfig, not from any
                    // activity.
                    totalBudget.setLabel(AppConfig.getInstance().getContext().getString(StringResourceIds.budgets_total_budget));
                    totalBudget.setFrom(new Money(totalFrom, currencyCode));
                    totalBudget.setTo(new Money(totalTo, currencyCode));
                    this.budgets.add(totalBudget);
                    this.budgets.addAll(remoteBudgets);
                }

                // Mark success.
                result = 1;
            }
        } else if (this.action == BudgetAction.ADD_BUDGET) {
            result = BudgetApi.addAccount(this.budget) ? 1 : 0;
        } else if (this.action == BudgetAction.UPDATE_BUDGET) {
            result = BudgetApi.updateAccount(this.budget) ? 1 : 0;

        } else if (this.action == BudgetAction.DELETE_BUDGET) {
            result = BudgetApi.pushAccount(this.budget) ? 1 : 0;
        }

        // Flips the internal flag: 1 (success) becomes 0 and 0 becomes 1; a null action leaves
        // result 0 and so returns 1.
        return result ^ 1;
    }

    @Override
    public int getEventCode() {

        if (this.action == BudgetAction.GET_BUDGETS) {
            return 170;
        } else if (this.action == BudgetAction.ADD_BUDGET) {
            return 180;
        } else if (this.action == BudgetAction.UPDATE_BUDGET) {
            return 190;
        } else if (this.action == BudgetAction.DELETE_BUDGET) {
            return 200;
        }
        return 0;
    }
}
