/*
 * Shows the budgets as a two-line list and opens a budget's transactions when one is tapped.
 * onResume starts a BudgetTask that fills the budgets list in place. onTaskResult then shows a
 * no-network or no-content view as needed and rebuilds the adapter from that same list. Rows are
 * built in list order, so a tapped position indexes budgets directly.
 */
package com.alvofen.belbenia.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import app.alert.text.AlertUiUtils;
import app.billing.model.Transfer;
import app.finance.common.LayoutResources;
import app.finance.common.StringResourceIds;
import app.finance.common.ViewIds;
import app.tasks.BudgetTask;
import app.tasks.TaskListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Budgets tab: each budget with its amount; a budget opens its transactions.
 */
public class BudgetsActivity extends BaseActivity implements TaskListener {

    /**
     * Keys of each row map. SimpleAdapter binds KEY_NAME to text1 and KEY_AMOUNT to text2.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_AMOUNT = "amount";

    /**
     * The running BudgetTask fills this list and onTaskResult reads it back. Being final, it stays
     * the same list object for the screen's whole life.
     */
    private final ArrayList<Transfer> budgets = new ArrayList<Transfer>();
    /**
     * Non-null while a load runs. onTaskResult sets it back to null, which lets the next onResume
     * start a new load.
     */
    private BudgetTask loadTask;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, false);
        setContentView(LayoutResources.spf_base_list_view);
        setTitle(getString(StringResourceIds.main_grid_budget));

        listView = (ListView) findViewById(ViewIds.spf_base_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The budget reaches the next screen through a static setter, and that screen is
                // told to reload before it starts.
                BudgetTransactionsActivity.setBudget(budgets.get(position));
                BaseTransactionListActivity.setShouldReload(true);
                startActivity(new Intent(BudgetsActivity.this, BudgetTransactionsActivity.class));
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
        if (loadTask == null) {
            // The list is cleared before the task refills it, so a repeated resume does not
            // duplicate entries.
            budgets.clear();
            progressDialog = AlertUiUtils.showDialog(this, getString(StringResourceIds.loading_message));
            loadTask = new BudgetTask(budgets, this);
            loadTask.execute();
        }
    }

    @Override
    public void onDestroy() {
        // A load that is still running is cancelled and the loading dialog is closed before the
        // screen goes.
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
        // Results with any other request code are ignored. A non-zero resultCode shows the
        // no-network view, and a zero result with no budgets shows the no-content view.
        if (requestCode == 170) {
            loadTask = null;
            removeNoDataView();
            if (resultCode != 0) {
                showNoDataView(getString(StringResourceIds.there_is_no_internet), EmptyViewType.NO_NETWORK_VIEW);
            } else if (budgets.isEmpty()) {
                showNoDataView(getString(StringResourceIds.budgets_no_content), EmptyViewType.NO_DATA_VIEW);
            }

            // The adapter is rebuilt even after a failure, from whatever budgets holds. A budget
            // whose getTo() is null gets a null amount, so three budgets always give three rows.
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Transfer budget : budgets) {
                Map<String, Object> row = new HashMap<String, Object>();
                row.put(KEY_NAME, budget.getLabel());
                row.put(KEY_AMOUNT, budget.getTo() != null ? budget.getTo().formatWithSign() : null);
                rows.add(row);
            }
            listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                    new String[]{KEY_NAME, KEY_AMOUNT}, new int[]{android.R.id.text1, android.R.id.text2}));

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
}
