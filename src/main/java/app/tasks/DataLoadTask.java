/*
 * Loads day records into a caller-owned list, first filling the shared ReportDataSource with
 * institutions and transactions if either is still empty. Only the day-record fetch decides the
 * result: 0 when it returns a list, 1 otherwise.
 */
package app.tasks;

import app.billing.model.DayRecord;
import app.billing.model.Statement;
import f.g.a.a.reports.ReportDataSource;
import app.resources2.BudgetApi;

import java.util.ArrayList;
import java.util.List;

public class DataLoadTask extends CallbackTask {

        private ArrayList<DayRecord> items;

        public DataLoadTask(ArrayList<DayRecord> items, TaskListener listener) {
            super(listener);
            this.items = items;
        }

        @Override
        public Integer doInBackground(Void... params) {

            int result = 1;
            ArrayList<DayRecord> budgetItems;

            // Make sure institution list and transaction list are loaded
            if (ReportDataSource.getInstance().getInstitutions().isEmpty()) {
                ReportDataSource.getInstance().setInstitutions((List) BudgetApi.fetchHouseholds());
            }

            // Transactions are stored only when the statement and its balance are non-null;
            // otherwise the store stays empty and this check runs again next time.
            if (ReportDataSource.getInstance().getTransactions().size() == 0){

                Statement statement = BudgetApi.fetchStatement();
                if (statement != null && statement.getBalance() != null) {
                    ReportDataSource.getInstance().setTransactions(statement.getTransactions());
                }
                }

            budgetItems = BudgetApi.fetchDayRecords();
            if (budgetItems != null) {
                // Appends after any existing items rather than replacing them.
                this.items.addAll(budgetItems);
                result = 0;
            }

            return result;
        }

        @Override
        public int getEventCode() {
            return 280;
        }
    }
