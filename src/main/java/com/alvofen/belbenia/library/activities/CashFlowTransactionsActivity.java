/*
 * Lists the transactions of the calendar month that contains a date set statically through
 * setSelectedDate, which must be called before launch. loadTransactions builds first-day and
 * last-day strings for that month, parses them into dates and runs a TransactionsLoadTask over the
 * base class's transactionData with FilterType.ALL.
 */
package com.alvofen.belbenia.library.activities;

import android.os.Bundle;

import app.finance.FilterType;
import app.finance.util.FinanceDateUtils;
import app.tasks.TransactionsLoadTask;
import app.strings.NativeBridge;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CashFlowTransactionsActivity extends BaseTransactionListActivity {
    /**
     * Read by onCreate for the title and by loadTransactions for the range.
     */
    private static Date selectedDate;

    public static void setSelectedDate(Date date) {
        selectedDate = date;
    }

    @Override
    public void loadTransactions(int fRefreshPolicy) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(selectedDate);

        // Calendar months are zero-based, hence the + 1.
        String startDateString = String.format(Locale.getDefault(), NativeBridge.a(5348), instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1);
        // getActualMaximum gives the real length of the month, 28 or 29 for February depending on
        // the year.
        String endDateString = String.format(Locale.getDefault(), NativeBridge.a(5349), instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.getActualMaximum(Calendar.DAY_OF_MONTH));

        Date startDate = FinanceDateUtils.parseDate(startDateString);
        Date endDate = FinanceDateUtils.parseDate(endDateString);

        loadTask = new TransactionsLoadTask(transactionData, fRefreshPolicy,
                FilterType.ALL, startDate, endDate, this);
        loadTask.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(FinanceDateUtils.formatDate(selectedDate, true));
    }

    @Override
    public int getDataType() {
        return 16;
    }
}
