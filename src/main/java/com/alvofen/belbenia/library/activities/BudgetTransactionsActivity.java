/*
 * Lists transactions for a budget that the caller stores with setBudget before starting the
 * activity. Each page load passes the budget's amount and the skip offset to a
 * TransactionsLoadTask kept in loadTask. The title is the budget label, or a generic one when no
 * budget is set.
 */
package com.alvofen.belbenia.library.activities;

import android.os.Bundle;

import app.billing.model.NamedItem;
import app.billing.model.Transfer;
import app.finance.common.StringResourceIds;
import app.tasks.TransactionsLoadTask;

public class BudgetTransactionsActivity extends BaseTransactionListActivity
{
    private static Transfer budget;

    public static void setBudget(Transfer newBudget)
    {
        budget = newBudget;
    }

    @Override
    public void loadTransactions(int skipBy)
    {
        loadTask = new TransactionsLoadTask(transactionData, budget.getAmount(), skipBy, this);
        loadTask.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        NamedItem item = budget;
        if (item == null) {
            setTitle(getString(StringResourceIds.spf_transactions_title));
        }
        else {
            setTitle(item.getLabel());
        }
    }

    @Override
    public int getDataType()
    {
        return 12;
    }
}
