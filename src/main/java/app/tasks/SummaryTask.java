/*
 * Fetches a balance report for a date range and copies its credit and debit entries into a
 * caller's PeriodSummary, after making sure the shared ReportDataSource holds institutions and
 * transactions. The summary is held weakly, so if it has been collected the fetched report is
 * dropped and the task reports 1 even though the request succeeded.
 */
package app.tasks;

import app.billing.model.PeriodSummary;
import app.billing.model.Statement;
import f.g.a.a.reports.ReportDataSource;
import app.resources2.BudgetApi;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class SummaryTask extends CallbackTask {

        private Date startDate;
        private Date endDate;
        private WeakReference<PeriodSummary> summaryRef;

        public SummaryTask(PeriodSummary summary, Date startDate, Date endDate, TaskListener listener) {
            super(listener);
            this.startDate = startDate;
            this.endDate = endDate;
            this.summaryRef = new WeakReference<PeriodSummary>(summary);
        }

        @Override
        public Integer doInBackground(Void... params) {

            int result = 1;
            PeriodSummary summary;

            // Make sure institution list and transaction list are loaded
            if (ReportDataSource.getInstance().getInstitutions().size() == 0) {
                ReportDataSource.getInstance().setInstitutions((List) BudgetApi.fetchHouseholds());
            }

            // Transactions are stored only when the statement and its balance are non-null; an
            // empty store is refetched on each run.
            if (ReportDataSource.getInstance().getTransactions().size() == 0){
                Statement statement = BudgetApi.fetchStatement();
                if (statement != null && statement.getBalance() != null) {
                    ReportDataSource.getInstance().setTransactions(statement.getTransactions());
                }
            }

            summary = BudgetApi.fetchBalanceReport(this.startDate, this.endDate);

            // The reference is read once, after the fetch, so the target is held strongly only
            // while copying.
            PeriodSummary target = this.summaryRef.get();
            if (summary != null && target != null) {
                target.setCreditEntries(summary.getCreditEntries());
                target.setDebitEntries(summary.getDebitEntries());
                result = 0;
            }

            return result;
        }

        @Override
        public int getEventCode() {
            return 150;
        }
    }
