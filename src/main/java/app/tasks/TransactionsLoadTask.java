/*
 * Loads one page of transactions for one of four scopes and merges it into a caller's Summary.
 * Each constructor fixes the scope and sets only the fields that scope uses; doInBackground picks
 * the matching BudgetApi call. On success the page's transactions are appended to the target's
 * list and its total is replaced, giving 0; a null response leaves the target untouched and gives
 * 1.
 */
package app.tasks;

import app.billing.model.Summary;
import app.billing.model.Transaction.AccountType;
import app.finance.FilterType;
import app.resources2.BudgetApi;

import java.util.Date;

public class TransactionsLoadTask extends CallbackTask {

        public enum TransactionsScope {
            GLOBAL_TRANSACTIONS,
            ACCOUNT_TRANSACTIONS,
            BUDGET_TRANSACTIONS,
            CASH_FLOW_TRANSACTIONS
        }

        /**
         * Receives every page; its transactions list is appended to, so repeated loads accumulate.
         */
        private Summary target;
        private int page;
        private long accountId;
        private AccountType accountType;
        private long budgetId;
        private FilterType filter;
        private Date startDate;
        private Date endDate;
        private TransactionsScope scope;

        /**
         * Whole-list scope: only the page number is sent.
         */
        public TransactionsLoadTask(Summary target, int page, TaskListener listener) {
            super(listener);
            this.target = target;
            this.page = page;
            this.scope = TransactionsScope.GLOBAL_TRANSACTIONS;

        }

        public TransactionsLoadTask(Summary target, long accountId, AccountType accountType, int page, TaskListener listener) {
            super(listener);

            this.target = target;
            this.accountId = accountId;
            this.accountType = accountType;
            this.page = page;
            this.scope = TransactionsScope.ACCOUNT_TRANSACTIONS;

        }

        /**
         * The only four-argument overload; an int id passed here widens to long.
         */
        public TransactionsLoadTask(Summary target, long budgetId, int page, TaskListener listener) {
            super(listener);

            this.target = target;
            this.budgetId = budgetId;
            this.page = page;
            this.scope = TransactionsScope.BUDGET_TRANSACTIONS;

        }

        /**
         * Cash-flow scope: filter and date range go to fetchCategoryReport together with the page.
         */
        public TransactionsLoadTask(Summary target, int page, FilterType filter, Date startDate, Date endDate, TaskListener listener) {
            super(listener);

            this.target = target;
            this.page = page;
            this.filter = filter;
            this.startDate = startDate;
            this.endDate = endDate;
            this.scope = TransactionsScope.CASH_FLOW_TRANSACTIONS;
        }

        @Override
        public Integer doInBackground(Void... params) {

            int result = 1;

            Summary summary = null;
            if (this.scope == TransactionsScope.GLOBAL_TRANSACTIONS) {
                summary = BudgetApi.fetchMonthlySummary(this.page);

            } else if (this.scope == TransactionsScope.ACCOUNT_TRANSACTIONS) {
                summary = BudgetApi.getTrend(this.accountId, this.accountType, this.page);

            } else if (this.scope == TransactionsScope.BUDGET_TRANSACTIONS) {
                summary = BudgetApi.fetchDailySummary(this.budgetId, this.page);

            } else if (this.scope == TransactionsScope.CASH_FLOW_TRANSACTIONS) {
                summary = BudgetApi.fetchCategoryReport(this.filter, this.startDate, this.endDate, this.page);

            }

            if (summary != null) {
                // Appends rather than replaces, so loading page 2 after page 1 leaves both pages
                // in the list, while the total always comes from the latest page.
                this.target.getTransactions().addAll(summary.getTransactions());
                this.target.setTotal(summary.getTotal());
                result = 0;
            }
            return result;
        }

        @Override
        public int getEventCode() {
            // The same code for every scope, so the listener cannot tell scopes apart from it.
            return 140;
        }
    }
