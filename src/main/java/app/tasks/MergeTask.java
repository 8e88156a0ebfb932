/*
 * Fetches a filtered report for one account and date range and merges it into a Summary that is
 * held only weakly. The constructor captures the filters. doInBackground calls
 * BudgetApi.fetchFilteredReport, appends the report's transactions to the summary and returns 0,
 * or returns 1 when the fetch gives null or the summary has been collected.
 */
package app.tasks;

import app.billing.model.Summary;
import app.resources2.BudgetApi;

import java.lang.ref.WeakReference;
import java.util.Date;

public class MergeTask extends CallbackTask {
    private boolean includeHidden = false;
    private boolean includeDeleted = false;
    private WeakReference<Summary> target;
    private int accountType;
    /**
     * includeDeleted is not a constructor parameter, so the request below uses its initial false.
     */
    private Long accountId;
    private Date fromDate;
    private Date toDate;


    public MergeTask(Summary summary, int accountType, Long accountId, boolean includeHidden, Date fromDate, Date toDate, TaskListener taskListener) {
        super(taskListener);
        this.target = new WeakReference<>(summary);
        this.accountType = accountType;
        this.accountId = accountId;
        this.includeHidden = includeHidden;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    @Override
    public int getEventCode() {
        return 140;
    }

    @Override
    public Integer doInBackground(Void... params) {
        Summary targetSummary;
        // The fetch runs before the weak reference is checked, so it happens even when the summary
        // is already gone.
        Summary fetchFilteredReport = BudgetApi.fetchFilteredReport(this.accountId, this.includeDeleted, this.includeHidden, this.fromDate, this.toDate, this.accountType);
        if (fetchFilteredReport == null || (targetSummary = this.target.get()) == null) {
            return Integer.valueOf(1);
        }
        // Merge the fetched report into the summary that is still referenced
        targetSummary.getTransactions().addAll(fetchFilteredReport.getTransactions());
        // The fetched total replaces the old total rather than being added to it.
        targetSummary.setTotal(fetchFilteredReport.getTotal());
        return Integer.valueOf(0);
    }
}
