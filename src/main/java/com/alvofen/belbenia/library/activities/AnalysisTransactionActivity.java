/*
 * Lists transactions for a query of period, side and optional category, which the caller stores
 * with setQuery before starting the activity. Each page request passes its skip offset, along with
 * that query, to a MergeTask that reports back here.
 */
package com.alvofen.belbenia.library.activities;

import android.os.Bundle;

import app.billing.model.NamedItem;
import app.finance.common.StringResourceIds;
import f.g.a.a.reports.ReportDataSource;
import app.tasks.MergeTask;

import java.util.Date;

public class AnalysisTransactionActivity extends BaseTransactionListActivity
{
    private static Date startDate;
    private static Date endDate;
    private static boolean incomeOnly;
    /**
     * Static, so the query set before launch is shared by every instance.
     */
    private static Long categoryId;

    public static void setQuery(Date newStartDate, Date newEndDate, boolean newIncomeOnly, Long newCategoryId)
    {
        startDate = newStartDate;
        endDate = newEndDate;
        incomeOnly = newIncomeOnly;
        categoryId = newCategoryId;
    }

    @Override
    public void loadTransactions(int skipBy)
    {
        new MergeTask(transactionData, skipBy, categoryId, incomeOnly, startDate, endDate, this).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        NamedItem item = null;
        // The lookup runs only for a non-null id; a null id or an unknown category falls back to
        // the generic title.
        if (categoryId != null) {
            item = ReportDataSource.getInstance().getSubAccount(categoryId);
        }
        if (item != null) {
            setTitle(item.getLabel());
        }
        else {
            setTitle(getString(StringResourceIds.spf_transactions_title));
        }
    }

    @Override
    public int getDataType()
    {
        return 11;
    }
}
