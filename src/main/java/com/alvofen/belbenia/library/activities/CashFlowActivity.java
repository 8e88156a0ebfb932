/*
 * Shows the months of the selected period with each month's signed balance. The records are loaded
 * once by a background task and filtered locally. On resume it reloads when the static reload flag
 * is set or nothing has been loaded; otherwise it refilters the records it holds, so a changed
 * selectedPeriod shows on return without a new load. loadTask is set when a load starts and
 * cleared when its result arrives, so it marks a running load. Tapping a row opens that month's
 * transactions, and the menu opens the chart screen.
 */
package com.alvofen.belbenia.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import app.accounts.MonthBar;
import app.alert.text.AlertUiUtils;
import app.billing.model.DayRecord;
import app.finance.common.LayoutResources;
import app.finance.common.PeriodRange;
import app.finance.common.ResourceIds;
import app.finance.common.StringResourceIds;
import app.finance.common.ViewIds;
import app.finance.util.FinanceDateUtils;
import app.tasks.DataLoadTask;
import app.tasks.TaskListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cash-flow tab: the months of the selected period with their balance. A month opens its
 * transactions; the menu opens the chart of the same period.
 */
public class CashFlowActivity extends BaseActivity implements TaskListener {

    /**
     * Map keys binding each row's month label and balance to the two text views of the built-in
     * two-line layout.
     */
    private static final String KEY_MONTH = "month";
    private static final String KEY_BALANCE = "balance";
    /**
     * Id of the chart action, matched in onOptionsItemSelected.
     */
    private static final int MENU_CHART = 1;

    /**
     * Shared with the chart screen, which changes it through its period filter.
     */
    public static PeriodRange selectedPeriod = PeriodRange.LAST_THREE_MONTHS;

    /**
     * Static, shared across instances; it starts true so the first resume loads.
     */
    private static boolean reloadNeeded = true;

    /**
     * Every loaded record, filled by the load task; shownRecords holds the subset that falls in
     * selectedPeriod.
     */
    private final ArrayList<DayRecord> records = new ArrayList<DayRecord>();
    /**
     * Replaced, not edited, in showRecords, so a tap's position matches the adapter built from the
     * same list.
     */
    private List<DayRecord> shownRecords = new ArrayList<DayRecord>();
    private DataLoadTask loadTask;
    private ListView listView;

    /**
     * Lets other screens force a reload on the next resume.
     */
    public static void setReloadNeeded(boolean needed) {
        reloadNeeded = needed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, false);
        setContentView(LayoutResources.spf_base_list_view);
        setTitle(getString(StringResourceIds.main_grid_cash_flow));

        listView = (ListView) findViewById(ViewIds.spf_base_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The transactions screen receives the month's date and the reload request through
                // static setters, so both are set before startActivity.
                CashFlowTransactionsActivity.setSelectedDate(shownRecords.get(position).getDate());
                BaseTransactionListActivity.setShouldReload(true);
                startActivity(new Intent(CashFlowActivity.this, CashFlowTransactionsActivity.class));
            }
        });
        if (listDecorator != null) {
            listDecorator.styleList(this, listView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load still running from an earlier resume fills the list on its own.
        if (loadTask == null && (reloadNeeded || records.isEmpty())) {
            // Cleared as the load starts, so later resumes refilter instead of reloading.
            reloadNeeded = false;
            // Emptied so the task fills a fresh list and a reload does not duplicate months.
            records.clear();
            progressDialog = AlertUiUtils.showDialog(this, getString(StringResourceIds.loading_message));
            loadTask = new DataLoadTask(records, this);
            loadTask.execute();
        } else if (loadTask == null) {
            // No load is needed and none is running, so the held records are refiltered, for
            // example after selectedPeriod changed.
            showRecords();
        }
    }

    @Override
    public void onDestroy() {
        // A running load is cancelled and the dialog dismissed so neither outlives the activity.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onTaskResult(int requestCode, int resultCode) {
        if (requestCode == 280) {
            // Cleared first so the next resume can start a load or refilter; if records is still
            // empty after a failed load, that resume loads again.
            loadTask = null;
            if (resultCode == 0) {
                showRecords();
            } else {
                // On a non-zero result the no-network view is shown and the list adapter is left
                // as it was.
                showNoDataView(getString(StringResourceIds.there_is_no_internet), EmptyViewType.NO_NETWORK_VIEW);
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action uses the cash-flow title as its label and sits in the action bar when there
        // is room.
        menu.add(Menu.NONE, MENU_CHART, Menu.NONE, StringResourceIds.main_grid_cash_flow)
                .setIcon(ResourceIds.ic_menu_chart)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_CHART) {
            // Each time the chart is opened from here, it is told to reload.
            CashFlowChartActivity.setNeedsReload(true);
            startActivity(new Intent(this, CashFlowChartActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showRecords() {
        // The records in selectedPeriod are picked out; the result may be empty.
        shownRecords = MonthBar.filterByRange(records, selectedPeriod);
        // An empty view left by an earlier call or a failed load is removed before deciding
        // whether to show the no-content view.
        removeNoDataView();
        if (shownRecords.isEmpty()) {
            showNoDataView(getString(StringResourceIds.cash_flow_no_content), EmptyViewType.NO_DATA_VIEW);
        }

        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (DayRecord record : shownRecords) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put(KEY_MONTH, FinanceDateUtils.formatMonth(record.getDate(), true));
            row.put(KEY_BALANCE, record.getBalance().formatWithSign());
            rows.add(row);
        }
        // The adapter is rebuilt even when there are no rows, so rows from an earlier period do
        // not remain.
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{KEY_MONTH, KEY_BALANCE}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
