/*
 * Lists recurring payments that a background task loads, with every active payment placed before
 * every inactive one. A tapped payment, or the menu's add action, opens the details screen. A
 * static refresh flag decides on each resume whether to reload: onCreate sets it, and other code
 * may set it through setNeedsRefresh. The task fills the two payment lists this activity hands it
 * and then calls onTaskResult. onTaskResult merges them into shownPayments and builds the rows, so
 * each row position indexes into shownPayments.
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

import app.accounts.RecurringItem;
import app.alert.text.AlertUiUtils;
import app.finance.common.LayoutResources;
import app.finance.common.ResourceIds;
import app.finance.common.StringResourceIds;
import app.finance.common.ViewIds;
import app.tasks.PeriodicPaymentTask;
import app.tasks.TaskListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recurring payments, active ones first. A payment opens its details for editing; the menu
 * starts a new one.
 */
public class CalendarPeriodicPaymentsActivity extends BaseActivity implements TaskListener {

    /**
     * Map keys that bind each row's name and description to the two text views of the built-in
     * two-line layout.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_DESCRIPTION = "description";
    /**
     * Item id of the add action, matched in onOptionsItemSelected.
     */
    private static final int MENU_ADD = 1;

    /**
     * Static, so it is shared by every instance and outlives this screen; it starts true so the
     * first resume loads.
     */
    private static boolean needsRefresh = true;

    /**
     * Filled by the load task and cleared before each new load, so a reload does not duplicate
     * entries.
     */
    private final ArrayList<RecurringItem> activePayments = new ArrayList<RecurringItem>();
    private final ArrayList<RecurringItem> inactivePayments = new ArrayList<RecurringItem>();
    /**
     * The order behind the list rows: a tap at position n opens shownPayments.get(n).
     */
    private final List<RecurringItem> shownPayments = new ArrayList<RecurringItem>();
    private PeriodicPaymentTask loadTask;
    private ListView listView;

    /**
     * Lets other screens ask for a reload on this screen's next resume.
     */
    public static void setNeedsRefresh(boolean refresh) {
        needsRefresh = refresh;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, true);
        setContentView(LayoutResources.spf_base_list_view);
        setTitle(getString(StringResourceIds.calendar_pattern_title));

        listView = (ListView) findViewById(ViewIds.spf_base_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The details screen is handed its mode and payment through static setters, which
                // must run before startActivity; edit mode is set here explicitly because the add
                // action sets new-pattern mode through the same setter.
                CalendarPatternDetailsActivity.setNewPatternMode(false);
                CalendarPatternDetailsActivity.setPendingPattern(shownPayments.get(position));
                startActivity(new Intent(CalendarPeriodicPaymentsActivity.this, CalendarPatternDetailsActivity.class));
            }
        });
        if (listDecorator != null) {
            listDecorator.styleList(this, listView);
        }
        // The list is built fresh for this screen.
        needsRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag before the task starts means later resumes do not start another load
        // unless something sets it again.
        if (needsRefresh) {
            needsRefresh = false;
            activePayments.clear();
            inactivePayments.clear();
            // Kept in progressDialog so onTaskResult can dismiss it when the load ends.
            progressDialog = AlertUiUtils.showDialog(this, getString(StringResourceIds.loading_message));
            // The task writes into the activity's own two lists, which are read back only in
            // onTaskResult.
            loadTask = new PeriodicPaymentTask(activePayments, inactivePayments, this);
            loadTask.execute();
        }
    }

    @Override
    public void onDestroy() {
        // A load still running when the screen goes away is cancelled.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onTaskResult(int requestCode, int resultCode) {
        // Only results for request code 220 are handled; any other code is ignored.
        if (requestCode == 220) {
            // Any earlier empty view is removed first; a non-zero result code shows the no-network
            // view, but the list is still rebuilt from whatever the two lists hold.
            removeNoDataView();
            if (resultCode != 0) {
                showNoDataView(getString(StringResourceIds.there_is_no_internet), EmptyViewType.NO_NETWORK_VIEW);
            }

            shownPayments.clear();
            // Active before inactive: with 2 active and 3 inactive payments, rows 0–1 are active
            // and rows 2–4 inactive.
            shownPayments.addAll(activePayments);
            shownPayments.addAll(inactivePayments);
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (RecurringItem payment : shownPayments) {
                Map<String, Object> row = new HashMap<String, Object>();
                row.put(KEY_NAME, payment.getName());
                row.put(KEY_DESCRIPTION, payment.describe());
                rows.add(row);
            }
            // A new adapter replaces the old one on each result, since the rows are rebuilt in
            // full.
            listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                    new String[]{KEY_NAME, KEY_DESCRIPTION}, new int[]{android.R.id.text1, android.R.id.text2}));

            // Dismissed only after the list has been built.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shown in the action bar when there is room, otherwise in the overflow menu.
        menu.add(Menu.NONE, MENU_ADD, Menu.NONE, StringResourceIds.calendar_new_pattern_title)
                .setIcon(ResourceIds.ic_menu_add)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ADD) {
            // No pending pattern is set on this path; only the mode flag tells the details screen
            // to start a new pattern.
            CalendarPatternDetailsActivity.setNewPatternMode(true);
            startActivity(new Intent(this, CalendarPatternDetailsActivity.class));
            return true;
        }
        // Any other item, such as one the base class adds, is handled by the base class.
        return super.onOptionsItemSelected(item);
    }
}
