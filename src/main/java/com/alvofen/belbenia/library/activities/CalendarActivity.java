/*
 * Shows a month calendar whose entries a StatisticsTask loads, and opens a day's entries or
 * transactions when a day is tapped. load() hands the task the visible date range and the view's
 * entry collections, and onTaskResult redraws the days afterwards. A static needsRefresh flag
 * decides whether onResume reloads, while a month change reloads at once.
 */
package com.alvofen.belbenia.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.alvofen.belbenia.library.widgets.calendar.CalendarView;

import app.alert.text.AlertUiUtils;
import app.finance.common.StringResourceIds;
import app.finance.common.ViewIds;
import app.tasks.StatisticsTask;
import app.tasks.TaskListener;

/**
 * Calendar tab: the month with its expected payments and alerts. A day with entries opens them; any
 * other day opens that day's transactions. The menu lists the recurring payments.
 */
public class CalendarActivity extends BaseActivity implements TaskListener,
        CalendarView.OnMonthChangedListener, CalendarView.OnSelectedDayChangedListener {

    /**
     * Menu item id, matched again in onOptionsItemSelected.
     */
    private static final int MENU_PATTERNS = 1;

    /**
     * Static, so other screens can call setNeedsRefresh to force a reload on the next onResume.
     * onCreate sets it to true, so each new instance loads once.
     */
    private static boolean needsRefresh = true;

    private CalendarView calendarView;
    private StatisticsTask loadTask;

    public static void setNeedsRefresh(boolean refresh) {
        needsRefresh = refresh;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, false);
        setTitle(getString(StringResourceIds.main_grid_calendar));

        // The calendar view is built in code and added to the base layout's root at full width and
        // content height.
        calendarView = new CalendarView(this);
        needsRefresh = true;
        calendarView.setOnMonthChangedListener(this);
        calendarView.setOnSelectedDayChangedListener(this);
        ViewGroup root = (ViewGroup) findViewById(ViewIds.spf_base_root_linear_layout);
        root.addView(calendarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            // The flag is cleared before loading, so later resumes skip the reload until something
            // sets it again.
            needsRefresh = false;
            calendarView.clearEntries();
            load();
        }
    }

    @Override
    public void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    private void load() {
        // A load that is already running is cancelled, so after quick month changes only the load
        // for the latest range is left running.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        progressDialog = AlertUiUtils.showDialog(this, getString(StringResourceIds.loading_message));
        // The task gets the start and end of the range the view shows, plus the view's entry and
        // heatmap collections.
        loadTask = new StatisticsTask(calendarView.getVisibleStartDateStr(), calendarView.getVisibleEndDateStr(),
                calendarView.getEntries(), calendarView.getHeatmapEntries(), this);
        loadTask.execute();
    }

    @Override
    public void onTaskResult(int requestCode, int resultCode) {
        // Other request codes are ignored. A non-zero resultCode shows the no-network view, and
        // the days are redrawn in either case.
        if (requestCode == 210) {
            removeNoDataView();
            if (resultCode != 0) {
                showNoDataView(getString(StringResourceIds.there_is_no_internet), EmptyViewType.NO_NETWORK_VIEW);
            }
            calendarView.redrawDays();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onMonthChanged(CalendarView view) {
        load();
    }

    @Override
    public void onSelectedDayChanged(CalendarView view) {
        // A day with entries opens them, looked up in getEntries() by the selected day's string
        // key. Any other day hands its date to the transactions screen and tells that screen to
        // reload.
        if (view.hasEntryForSelectedDay()) {
            CalendarNotificationsActivity.setAlerts(view.getEntries().get(view.getSelectedDayStr()));
            startActivity(new Intent(this, CalendarNotificationsActivity.class));
        } else {
            CalendarTransactionsActivity.setSelectedDate(view.getSelectedDay().getTime());
            BaseTransactionListActivity.setShouldReload(true);
            startActivity(new Intent(this, CalendarTransactionsActivity.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The title is given as a string resource id.
        menu.add(Menu.NONE, MENU_PATTERNS, Menu.NONE, StringResourceIds.calendar_pattern_title);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_PATTERNS) {
            startActivity(new Intent(this, CalendarPeriodicPaymentsActivity.class));
            return true;
        }
        // Items other than MENU_PATTERNS go to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
