/*
 * Shows a landscape cash-flow chart for day records that are loaded in the background. onResume
 * starts a DataLoadTask that fills the transactions list, and onTaskResult for request code 280
 * then calls updateCharts. updateCharts filters the records by the period held statically in
 * CashFlowActivity, lays out one bar per record, and shows either the bar chart or the linear
 * chart. The menu opens account selection, opens a period choice dialog, or toggles cumulative
 * mode; the last two redraw from the records already loaded. The static needsReload flag is shared
 * by every instance, set from outside through setNeedsReload, and consumed in onResume.
 */
package com.alvofen.belbenia.library.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.alvofen.belbenia.library.widgets.cashflow.CashFlowAxisChartView;
import com.alvofen.belbenia.library.widgets.cashflow.CashFlowBarChartView;
import com.alvofen.belbenia.library.widgets.cashflow.CashFlowLinearChartView;

import app.finance.FilterType;
import app.billing.model.DayRecord;
import app.finance.util.FinanceDateUtils;
import app.finance.util.DialogHelper;
import app.finance.common.LayoutResources;
import app.finance.common.MenuIds;
import app.finance.common.PeriodRange;
import app.finance.common.ResourceIds;
import app.finance.common.StringResourceIds;
import app.finance.common.ViewIds;
import f.g.a.a.dialogs.ChoiceDialog;
import app.accounts.MonthBar;
import app.tasks.DataLoadTask;
import app.tasks.TaskListener;
import app.alert.text.AlertUiUtils;

import java.util.ArrayList;
import java.util.List;

public class CashFlowChartActivity extends BaseActivity implements TaskListener, ChoiceDialog.ChoiceListener {
    /**
     * Static so that other code can request a reload before this activity exists; onResume reads
     * it and clears it when it starts a load.
     */
    private static boolean needsReload = true;
    /**
     * Toggled by the chart-type menu item; it chooses the title, which chart is visible and which
     * values the axis view receives.
     */
    private boolean cumulative = false;
    /**
     * Non-null only while a load is running; this stops onResume from starting a second load and
     * lets onDestroy cancel the running one.
     */
    private DataLoadTask loadTask;
    /**
     * The task fills this same list object, so the results appear here without being copied back.
     */
    private ArrayList<DayRecord> transactions = new ArrayList<DayRecord>();
    private CashFlowAxisChartView axisChartView;
    private CashFlowBarChartView barChartView;
    private CashFlowLinearChartView linearChartView;

    private void updateCharts() {
        // The first and last entries of the filtered list supply the two dates in the title.
        List<DayRecord> candidateList = MonthBar.filterByRange(transactions, CashFlowActivity.selectedPeriod);
        if (candidateList.size() > 0) {
            String startDate = FinanceDateUtils.formatDate(candidateList.get(0).getDate(), true);
            String endDate = FinanceDateUtils.formatDate(candidateList.get(candidateList.size() - 1).getDate(), true);

            if (cumulative)
                setTitle(String.format(getString(StringResourceIds.cash_flow_chart_complex_title_cumulative), startDate, endDate));
            else
                setTitle(String.format(getString(StringResourceIds.cash_flow_chart_complex_title), startDate, endDate));
        } else {
            // With an empty range only the plain title is set, but the scales and views below are
            // still updated with the empty list.
            setTitle(getString(StringResourceIds.main_grid_cash_flow));
        }

        // Separate maxima for the positive and negative sides give each side its own scale when
        // the bars are laid out.
        final float maxPositive = (float) MonthBar.computeScaleMax(candidateList, false);
        final float maxNegative = (float) MonthBar.computeScaleMax(candidateList, true);
        final boolean overallNegative = DayRecord.hasNegativeBalance(candidateList);
        // Bars start 10 units in and each one is 132 further along, so the third bar is placed at
        // 10 + 2 * 132 = 274.
        int xOffset = 10;
        final int xIncrement = 132;

        // The cast is unchecked, so each element of the filtered list must be a MonthBar at
        // runtime.
        for (MonthBar bar : (List<MonthBar>) (List) candidateList) {
            // The bar height comes from the bar view's current height, which stays 0 until that
            // view has been laid out.
            bar.layoutBars(maxPositive, maxNegative, barChartView.getHeight(), xOffset, overallNegative);
            xOffset += xIncrement;
        }

        //Update subviews
        barChartView.setData(candidateList);
        linearChartView.setData(candidateList);
        // Cumulative mode shows the linear chart and gives the axis the negative maximum;
        // otherwise the bar chart is shown and the axis gets the positive maximum and both
        // averages.
        if (cumulative) {
            axisChartView.setBarValues(maxNegative, overallNegative);
            linearChartView.setVisibility(View.VISIBLE);
            barChartView.setVisibility(View.INVISIBLE);
        } else {
            float averagePositive = (float) DayRecord.averageByType(candidateList, FilterType.INCOME);
            float averageNegative = (float) DayRecord.averageByType(candidateList, FilterType.SPENDING);
            axisChartView.setLineValues(maxPositive, averagePositive, averageNegative);
            linearChartView.setVisibility(View.INVISIBLE);
            barChartView.setVisibility(View.VISIBLE);
        }
    }

    public static void setNeedsReload(boolean needsReload) {
        CashFlowChartActivity.needsReload = needsReload;
    }

    @Override
    public void onChoiceSelected(ChoiceDialog dialog, int which) {
        // which is an index into PeriodRange.values(), so the choices added in
        // onOptionsItemSelected must stay in the enum's order; choosing the current period does
        // nothing.
        if (CashFlowActivity.selectedPeriod.ordinal() != which) {
            CashFlowActivity.selectedPeriod = PeriodRange.values()[which];
            // Only CashFlowActivity is flagged for reload; this screen redraws from the records it
            // already holds.
            CashFlowActivity.setReloadNeeded(true);
            updateCharts();
        }
    }

    @Override
    public void onTaskResult(int requestCode, int resultCode) {
        // Other request codes are ignored; clearing loadTask lets a later onResume start a new
        // load.
        if (requestCode == 280) {
            loadTask = null;
            // Code 0 redraws and code 1 shows a failure message; any other code only closes the
            // progress dialog.
            if (resultCode == 0) {
                updateCharts();
            } else if (resultCode == 1) {
                setTitle(getString(StringResourceIds.main_grid_cash_flow));
                DialogHelper.showMessage(this, getString(StringResourceIds.dialog_failed),
                        getString(StringResourceIds.there_is_no_internet), true);
            }
            // progressDialog was created in onResume just before the task started.
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(LayoutResources.cash_flow_chart_view);
        setTitle(getString(StringResourceIds.main_grid_cash_flow));
        axisChartView = (CashFlowAxisChartView) findViewById(ViewIds.cash_flow_axis_chart_view);
        barChartView = (CashFlowBarChartView) findViewById(ViewIds.cash_flow_bar_chart_view);
        linearChartView = (CashFlowLinearChartView) findViewById(ViewIds.cash_flow_linear_chart_view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.cash_flow_chart_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Cancelling keeps the task from going on with a destroyed activity as its listener.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == ViewIds.menu_item_accounts) {
            Intent accountsIntent = new Intent(this, AccountsSelectorActivity.class);
            startActivityForResult(accountsIntent, 18);
        } else if (item.getItemId() == ViewIds.menu_item_filter) {
            ArrayList<String> choices = new ArrayList<String>();
            choices.add(getString(StringResourceIds.full_period));
            choices.add(getString(StringResourceIds.last_twelve_months));
            choices.add(getString(StringResourceIds.last_six_months));
            choices.add(getString(StringResourceIds.last_three_months));
            choices.add(getString(StringResourceIds.current_month));

            ChoiceDialog pb = new ChoiceDialog(this, getString(StringResourceIds.filter_by_time_period), CashFlowActivity
                    .selectedPeriod.ordinal(), choices, this);
            pb.show();
        } else if (item.getItemId() == ViewIds.menu_item_chart_type) {
            // The menu item then shows the title and icon of the mode it would switch to next.
            cumulative = !cumulative;
            if (cumulative) {
                item.setTitle(StringResourceIds.menu_item_hide_cumulative);
                item.setIcon(ResourceIds.ic_menu_chart);
            } else {
                item.setIcon(ResourceIds.ic_menu_linear_chart);
                item.setTitle(StringResourceIds.menu_item_show_cumulative);
            }
            updateCharts();
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also reloads whenever nothing is loaded, so an empty result is fetched again on every
        // resume once no load is running. The list is cleared and then handed to the task to fill.
        if (loadTask == null && (needsReload || transactions.size() == 0)) {
            // The flag is cleared before the load starts, so a request made while the task runs
            // triggers one more load on a later resume.
            needsReload = false;
            transactions.clear();
            progressDialog = AlertUiUtils.showDialog(this, getString(StringResourceIds.loading_message));
            loadTask = new DataLoadTask(transactions, this);
            loadTask.execute();
        }
    }
}
