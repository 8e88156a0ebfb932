package com.alvofen.belbenia.library.activities;

import android.os.Bundle;

import app.accounts.TransactionSummary;
import app.billing.model.Summary;
import app.finance.FilterType;
import app.finance.util.FinanceDateUtils;
import app.tasks.TransactionsLoadTask;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The transactions of one calendar day. An edited transaction replaces its old row while the day
 * is still on screen.
 */
public class CalendarTransactionsActivity extends BaseTransactionListActivity {

    /**
     * Set before launch; onCreate and loadTransactions read it.
     */
    private static Date selectedDate;

    /**
     * The list the open screen shows, or null when none is open.
     */
    private static Summary shownData;

    public static void setSelectedDate(Date date) {
        selectedDate = date;
    }

    /**
     * Puts the edited transaction in place of the shown one with the same id. Does nothing when no
     * day is open or the day does not hold that transaction.
     */
    public static void replaceTransaction(TransactionSummary transaction) {
        Summary data = shownData;
        if (data == null || transaction == null) {
            return;
        }
        List list = data.getTransactions();
        for (int i = 0; i < list.size(); i++) {
            if (((TransactionSummary) list.get(i)).getKey() == transaction.getKey()) {
                list.set(i, transaction);
                return;
            }
        }
    }

    @Override
    public void loadTransactions(int page) {
        Calendar day = Calendar.getInstance();
        day.setTime(selectedDate);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Date start = day.getTime();
        day.add(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MILLISECOND, -1);
        Date end = day.getTime();

        loadTask = new TransactionsLoadTask(transactionData, page, FilterType.ALL, start, end, this);
        loadTask.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shownData = transactionData;
        setTitle(FinanceDateUtils.formatDate(selectedDate, true));
    }

    @Override
    public void onDestroy() {
        if (shownData == transactionData) {
            shownData = null;
        }
        super.onDestroy();
    }

    @Override
    public int getDataType() {
        return 13;
    }
}
