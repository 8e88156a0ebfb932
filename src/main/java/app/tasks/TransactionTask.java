/*
 * Deletes, updates or adds a single transaction on a background thread, per the constructor's
 * action. Each branch sets 1 when the remote call succeeds and the XOR on return flips it, so the
 * listener receives 0 for success and 1 for failure, with event codes 160, 161 and 162.
 */
package app.tasks;

import app.accounts.TransactionSummary;
import app.resources2.BudgetApi;

public class TransactionTask extends CallbackTask {

    public enum TransactionAction {
        DELETE_TRANSACTION,
        UPDATE_TRANSACTION,
        ADD_CASH_TRANSACTION,
    }

    private TransactionSummary transaction;
    private TransactionAction action;

    public TransactionTask(TransactionSummary transaction, TransactionAction action, TaskListener listener) {
        super(listener);
        this.transaction = transaction;
        this.action = action;
    }

    @Override
    public int getEventCode() {

        // A null action maps to 0.
        if (this.action == TransactionAction.ADD_CASH_TRANSACTION) {
            return 162;
        } else if (this.action == TransactionAction.DELETE_TRANSACTION) {
            return 160;
        } else if (this.action == TransactionAction.UPDATE_TRANSACTION) {
            return 161;
        }
        return 0;
    }

    @Override
    public Integer doInBackground(Void... params) {

        int success = 0;

        if (this.action == TransactionAction.DELETE_TRANSACTION) {
            success = BudgetApi.pushEntry(this.transaction) ? 1 : 0;

        } else if (this.action == TransactionAction.UPDATE_TRANSACTION){
            success = BudgetApi.updateEntry(this.transaction) ? 1 : 0;

        } else if (this.action == TransactionAction.ADD_CASH_TRANSACTION){
            success = BudgetApi.addTransaction(this.transaction) ? 1 : 0;

        }
        // Example: updateEntry returning true gives 1 ^ 1 = 0; a null action skips every branch
        // and returns 1.
        return success ^ 1;
    }
}
