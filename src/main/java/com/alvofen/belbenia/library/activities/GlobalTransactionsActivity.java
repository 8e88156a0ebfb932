/*
 * Lists transactions without any date or type range, running a TransactionsLoadTask over the base
 * class's transactionData with the refresh policy it is given, and reporting data type 8.
 */
package com.alvofen.belbenia.library.activities;

import android.os.Bundle;

import app.finance.common.StringResourceIds;
import app.tasks.TransactionsLoadTask;

public class GlobalTransactionsActivity extends BaseTransactionListActivity {
    @Override
    public void loadTransactions(int fRefreshPolicy) {
        loadTask = new TransactionsLoadTask(transactionData, fRefreshPolicy, this);
        loadTask.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(StringResourceIds.gloabel_transactions_title));
    }

    @Override
    public int getDataType() {
        return 8;
    }

}
