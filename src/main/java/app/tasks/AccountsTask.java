/*
 * Runs one of two account requests off the UI thread, picked by which constructor built the task,
 * and reports 0 for success or 1 for failure with an event code naming the action. A fetched
 * statement's balance and transactions are copied onto the caller's account object, so the caller
 * sees them once the listener fires.
 */
package app.tasks;

import app.billing.model.Statement;
import app.resources2.BudgetApi;

public class AccountsTask extends CallbackTask {

    public enum AccountsAction {
        GET_ACCOUNTS,
        UPDATE_ACCOUNTS_FILTERING,
    }

        private Statement account;
        private AccountsAction action = AccountsAction.GET_ACCOUNTS;

        /**
         * Fetch mode: the caller's account receives the fetched balance and transactions, so it
         * must not be null.
         */
        public AccountsTask(Statement account, TaskListener listener) {
            super(listener);
            this.account = account;
        }

        /**
         * Push mode leaves account null, as this action never reads it.
         */
        public AccountsTask(TaskListener listener) {
            super(listener);
            this.action = AccountsAction.UPDATE_ACCOUNTS_FILTERING;
        }

        @Override
        public Integer doInBackground(Void... params) {

            int result = 0;
            Statement statement = null;

            // Only the fetch path writes to the account; a null statement leaves it unchanged and
            // yields 1.
            if (this.action == AccountsAction.GET_ACCOUNTS) {
                statement = BudgetApi.fetchStatement();
                if (statement != null) {
                    this.account.setBalance(statement.getBalance());
                    this.account.setTransactions(statement.getTransactions());
                    result = 0;
                } else {
                    result = 1;
                }

            } else if (this.action == AccountsAction.UPDATE_ACCOUNTS_FILTERING){
                boolean success = BudgetApi.pushPendingChanges();
                result = success ? 0 : 1;
            }

            return result;
        }

        @Override
        public int getEventCode() {

            if (this.action == AccountsAction.GET_ACCOUNTS) {
                return 130;
            } else if (this.action == AccountsAction.UPDATE_ACCOUNTS_FILTERING){
                return 310;
            }
            return 0;
        }
    }
