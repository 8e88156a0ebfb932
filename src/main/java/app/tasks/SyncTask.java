/*
 * Refreshes the shared ReportDataSource from the server and then tells AlertsController, if it has
 * a count listener, whether both institutions and transactions are now present. It always reports
 * 0, whatever the fetches return.
 */
package app.tasks;

import app.billing.model.Statement;
import app.finance.common.AlertsController;
import f.g.a.a.reports.ReportDataSource;
import app.resources2.BudgetApi;

import java.util.List;

public class SyncTask extends CallbackTask {

        public SyncTask(TaskListener listener) {
            super(listener);
        }

        @Override
        public Integer doInBackground(Void... params) {

            Statement statement = BudgetApi.fetchStatement();
            // Unlike the load tasks, this overwrites existing data; a missing statement or balance
            // keeps the old transactions, but institutions are replaced unconditionally.
            if (statement != null && statement.getBalance() != null) {
                ReportDataSource.getInstance().setTransactions(statement.getTransactions());
            }
            ReportDataSource.getInstance().setInstitutions((List) BudgetApi.fetchHouseholds());

            if (AlertsController.getInstance().getCountListener() != null) {
                // True only when both lists are non-null and non-empty; the listener is called on
                // the worker thread.
                boolean hasReportData = ReportDataSource.getInstance().getInstitutions() != null &&
                        !ReportDataSource.getInstance().getInstitutions().isEmpty() &&
                        ReportDataSource.getInstance().getTransactions() != null &&
                        !ReportDataSource.getInstance().getTransactions().isEmpty();
                AlertsController.getInstance().setLoading(hasReportData);
                AlertsController.getInstance().getCountListener().onAlertsToggled(hasReportData);
            }
            return 0;
        }

        @Override
        public int getEventCode() {
            return 270;
        }
    }
