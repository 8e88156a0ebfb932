/*
 * Shows an income or spending breakdown for a chosen period as a pie chart with a scrolling
 * legend, a total line and a touch tooltip. loadAnalysis starts a SummaryTask that fills a fresh
 * PeriodSummary, and onTaskResult turns it into credit and debit lists that populateChart converts
 * into chart rows. Tapping a slice first narrows the lists to that category. A second tap or the
 * transactions menu opens AnalysisTransactionActivity with a query set through its static setter,
 * and back returns to the overview through toggleCategory. The income/spending side and the period
 * are read from shared preferences on create, and the period is written back before every load.
 */
package com.alvofen.belbenia.library.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvofen.belbenia.library.widgets.analysis.AnalysisLegendView;
import com.alvofen.belbenia.library.widgets.analysis.AnalysisPieChartView;

import app.finance.AppConfig;
import app.billing.model.LedgerEntry;
import app.billing.model.Member;
import app.billing.model.Money;
import app.billing.model.NamedItem;
import app.billing.model.PeriodSummary;
import app.finance.common.AlertsController;
import app.finance.common.AnimResources;
import app.finance.common.LayoutResources;
import app.finance.common.MenuIds;
import app.finance.common.PeriodRange;
import app.finance.common.ResourceIds;
import app.finance.common.StringResourceIds;
import app.finance.common.ViewIds;
import app.accounts.AccountDetails;
import f.g.a.a.reports.ReportDataSource;
import f.g.a.a.dialogs.ChoiceDialog;
import app.tasks.SummaryTask;
import app.tasks.TaskListener;
import app.alert.text.AlertUiUtils;
import app.strings.NativeBridge;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AnalysisActivity extends BaseActivity implements TaskListener, AnalysisPieChartView.EventsListener, ChoiceDialog.ChoiceListener {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Constants and Enums

    public enum FlowType {
        Income,
        Spending
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Class fields

    public static String TYPE_KEY             = "type_analysis";
    public static String INCOME_VALUE         = "income";
    public static String SPENDING_VALUE       = "spending";

    /**
     * Static, so every instance shares the chosen side; restorePreferences overwrites it in each
     * onCreate.
     */
    public static FlowType selectedType;
    /**
     * Set from outside through setReloadOnResume; onResume consumes it and reloads once.
     */
    private static boolean   reloadOnResume = false;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Instance fields

    private RelativeLayout        rootLayout;
    private LinearLayout          inOutLayout;
    private LinearLayout          breadcrumbLayout;
    private LinearLayout          legendLayout;
    private LinearLayout          selectedCategoryLayout;
    private AnalysisPieChartView  pieChartView;
    private AnalysisLegendView    legendView;
    private TextView              selectedNameText;
    private TextView              selectedAmountText;
    private boolean               tooltipShown;
    private ImageView             breadcrumbSeparator;
    private TextView              allCategoriesText;
    private TextView              selectedCategoryText;

    private PeriodSummary         analysisData;
    private List<LedgerEntry>     spendingItems;
    private List<LedgerEntry>     incomeItems;
    /**
     * -1 means no category is selected, which is the all-categories overview; any value above -1
     * is the drilled-into category id, and several methods branch on selectedCategoryId > -1.
     */
    private Long                  selectedCategoryId = -1L;
    private SummaryTask           loadTask;
    /**
     * While true, onBackPressed ignores back; it is set during the delayed help launch in
     * onCreate.
     */
    private boolean               helpShowing = false;
    /**
     * Default range, used until restorePreferences finds a stored ordinal within range.
     */
    private PeriodRange           period = PeriodRange.LAST_THREE_MONTHS;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Public class methods

    public static boolean setHelpShowing(AnalysisActivity activity, boolean helpShowing)
    {
        // The delayed help runnable in onCreate clears the flag read by onBackPressed through this
        // method, after starting HelpActivity.
        activity.helpShowing = helpShowing;
        return helpShowing;
    }

    public static void setReloadOnResume(boolean newReloadOnResume)
    {
        reloadOnResume = newReloadOnResume;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Private instance methods

    private void populateChart()
    {
        // Builds one AccountDetails row per entry of the side picked by selectedType and hands the
        // rows to the pie chart and legend, or shows the empty message when the list is null or
        // empty. Each row keeps the raw amount as balance, the raw share as monthly fee, a padded
        // amount as credit limit and the padded share as interest rate.
        List<AccountDetails> chartData = new ArrayList<AccountDetails>();

        float totalIncome = 0;
        float totalSpending = 0;

        String emptyMessage = null;

        List<LedgerEntry> items = null;

        if (selectedType == FlowType.Income)
        {
            items = incomeItems;
            emptyMessage = getString(StringResourceIds.income_no_content);
        }
        else if (selectedType == FlowType.Spending)
        {
            items = spendingItems;
            emptyMessage = getString(StringResourceIds.spending_no_content);
        }
        if (items != null)
        {
            // Calculate the total
            for (LedgerEntry item : items)
            {
                // Despite its name, totalSpending is the sum of absolute amounts of whichever side
                // is shown, and it becomes the denominator for every share.
                totalSpending += Math.abs(item.getMoney().getValue());
            }

            // Map category to chart data
            for (LedgerEntry item : items)
            {
                // Label, colour and key come from the shared ReportDataSource, looked up by the
                // entry's id.
                Member category = ReportDataSource.getInstance().getSubAccount(item.getId());

                AccountDetails data = new AccountDetails();
                data.setProductLabel(category.getLabel());
                data.setColor(category.getColor());
                data.setTimestamp(category.getKey());
                chartData.add(data);

                float value = (float) Math.abs(item.getMoney().getValue());
                // The share is taken against the running total, which earlier small slices may
                // already have enlarged.
                float percentage = Math.abs(value / totalSpending);
                data.setBalance(value);
                data.setMonthlyFee(percentage);

                // If the percentage is very small, bump it up to a minimum of 2%
                // and adjust the total accordingly.
                if (percentage < 0.02f) {
                    // Worked example: amounts 99 and 1 give a total of 100. The 99 keeps 99, while
                    // the 1 has share 0.01, so the total drops to 99, the slice becomes 0.02 × 99
                    // = 1.98 and the total rises to 100.98. This keeps tiny slices visible.
                    totalSpending -= value;
                    value = 0.02f * totalSpending;
                    totalSpending += value;
                }

                data.setCreditLimit(value);
            }
        }
        // Recompute each share from the adjusted total
        for (AccountDetails data : chartData)
        {
            // The total now equals the sum of all credit limits, so the padded shares add up to 1.
            // In the example they are 99/100.98 ≈ 0.980 and 1.98/100.98 ≈ 0.0196.
            data.setInterestRate((float)Math.abs(data.getCreditLimit() / totalSpending));
        }

        if (items != null)
        {
            for (LedgerEntry item : items)
            {
                // totalIncome is the unpadded sum of the same entries, so the total line and
                // legend show the real amount (100 in the example) while the chart uses the padded
                // one.
                totalIncome += Math.abs(item.getMoney().getValue());
            }
        }

        showTotal(totalIncome);

        if (items == null || items.size() == 0)
        {
            // A null list means selectedType matched neither side; an empty list is a period or
            // category without entries.
            showNoDataMessage(emptyMessage, EmptyViewType.NO_DATA_VIEW);
        }
        else
        {
            showChart();
            pieChartView.setData(chartData);
            legendView.setData(chartData, totalIncome);
        }
    }

    private void showChart()
    {
        // Undoes showNoDataMessage: restores the chart views and removes the inflated empty view
        // if there is one.
        breadcrumbLayout.setVisibility(View.VISIBLE);
        legendLayout.setVisibility(View.VISIBLE);
        pieChartView.setVisibility(View.VISIBLE);

        LinearLayout existingView = (LinearLayout)rootLayout.findViewById(ViewIds.no_data_layout);
        if (existingView != null)
        {
            rootLayout.removeView(existingView);
        }
    }

    private void loadAnalysis()
    {
        // Persists the current period ordinal before each load.
        savePreferences();

        // onTaskResult dismisses this dialog once the task reports back.
        progressDialog = AlertUiUtils.showDialog(this,
                getString(StringResourceIds.loading_message));
        Date fromDate = AlertUiUtils.getPeriodStart(period);
        Date toDate   = AlertUiUtils.toDateOrNull(period);
        // A new load drops any drill-down. The fresh PeriodSummary is what the task fills and what
        // onTaskResult later summarises.
        selectedCategoryId = -1L;
        analysisData = new PeriodSummary(fromDate, toDate);
        // This activity is the listener, so the result arrives in onTaskResult.
        loadTask = new SummaryTask(analysisData, fromDate, toDate, this);
        loadTask.execute();
    }

    private void toggleCategory()
    {
        Long categoryId = null;
        // Looks up the current selection. If the found category's key equals the selection, or no
        // category is found, the view returns to the overview (-1); otherwise the selection
        // becomes the found key. Either way both lists are rebuilt from the whole period and
        // redrawn.
        NamedItem item = ReportDataSource.getInstance().getSubAccount(selectedCategoryId);
        if (item != null)
        {
            categoryId = item.getKey();
        }
        if (categoryId != null)
        {
            // Same category again goes back to the overview
            if (categoryId.equals(selectedCategoryId))
            {
                categoryId = -1L;
            }

            selectedCategoryId = categoryId;
        }
        else
        {
            selectedCategoryId = -1L;
        }

        // Credits feed the spending list and debits the income list; populateChart then reads
        // whichever side selectedType picks.
        spendingItems = analysisData.summarizeCredits();
        incomeItems = analysisData.summarizeDebits();
        populateChart();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Task callbacks

    @Override
    public void onTaskResult(int taskId, int errorCode)
    {
        // Error code 0 is success and 1 shows a no-network message; any other code only dismisses
        // the progress dialog.
        switch(errorCode) {
            case 0:
                // Task completed without errors
                removeNoDataView();
                // Fresh summaries replace any drill-down lists, and the root hidden in onCreate is
                // revealed before drawing.
                spendingItems = analysisData.summarizeCredits();
                incomeItems = analysisData.summarizeDebits();
                rootLayout.setVisibility(View.VISIBLE);
                populateChart();
                break;
            case 1:
                showNoDataMessage(getString(StringResourceIds.there_is_no_internet), EmptyViewType.NO_NETWORK_VIEW);
                break;
            default:
                break;
        }

        // Dismissed for every error code, including the unhandled ones.
        progressDialog.dismiss();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Public instance methods

    @Override
    public void onClearSelection()
    {
        // Remove tooltip.
        if (tooltipShown)
        {
            // The flag keeps the hide animation from replaying while the tooltip is already
            // hidden.
            tooltipShown = false;
            Animation hideAnim = AnimationUtils.loadAnimation(this, AnimResources.hide_analysis_tooltip);
            selectedCategoryLayout.startAnimation(hideAnim);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Public overridden instance methods

    @Override
    public void onBackPressed() {
        // While help is pending, back does nothing. Inside a category it returns to the overview
        // through toggleCategory instead of leaving the screen.
        if (!helpShowing) {
            if (selectedCategoryId > -1) {
                toggleCategory();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.initActivity(savedInstanceState, false);

        this.setContentView(LayoutResources.analysis_view);

        rootLayout = (RelativeLayout)findViewById(ViewIds.spf_base_root_linear_layout);
        // Stays hidden until onTaskResult or showNoDataMessage makes it visible, so the half-built
        // layout is not seen during loading.
        rootLayout.setVisibility(View.INVISIBLE);

        inOutLayout = (LinearLayout)findViewById(ViewIds.in_out_linear_layout);
        breadcrumbLayout = (LinearLayout)findViewById(ViewIds.analysis_breadcrumb_linear_layout);
        legendLayout = (LinearLayout)findViewById(ViewIds.legend_linear_layout);
        pieChartView = (AnalysisPieChartView)findViewById(ViewIds.analysis_piechart_view);
        pieChartView.setEventsListener(this);
        legendView = (AnalysisLegendView)findViewById(ViewIds.analysis_legend_view);
        selectedNameText = (TextView)findViewById(ViewIds.analysis_selected_category_name);
        selectedAmountText = (TextView)findViewById(ViewIds.analysis_selected_category_amount);
        tooltipShown = false;

        selectedCategoryLayout = (LinearLayout)findViewById(ViewIds.analysis_selected_category_linear_layout);
        Animation hideAnim = AnimationUtils.loadAnimation(this, AnimResources.hide_analysis_tooltip);
        // Runs the hide animation at start so the tooltip begins hidden, matching tooltipShown =
        // false.
        selectedCategoryLayout.startAnimation(hideAnim);

        breadcrumbSeparator = (ImageView) findViewById(ViewIds.breadcrumb_separator_image_view);
        allCategoriesText = (TextView) findViewById(ViewIds.breadcrumb_all_categories_text_view);
        selectedCategoryText = (TextView) findViewById(ViewIds.breadcrumb_selected_category_text_view);

        // Must run before the segmented background and loadAnalysis, because it sets selectedType
        // and period.
        restorePreferences();

        if (selectedType == FlowType.Income)
        {
            inOutLayout.setBackgroundResource(ResourceIds.segmented_bg_left_selected);
        }
        else if (selectedType == FlowType.Spending)
        {
            inOutLayout.setBackgroundResource(ResourceIds.segmented_bg_right_selected);
        }

        // Cleared because the load below already covers it; otherwise the following onResume would
        // load a second time.
        reloadOnResume = false;
        loadAnalysis();

        AlertsController alertsController = AlertsController.getInstance();

        // When alerts are on, back is blocked. After 2000 ms alerts are switched off, so later
        // creations skip this; then HelpActivity starts and the block is lifted.
        if (alertsController.isAlertsEnabled()) {
            helpShowing = true;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlertsController.getInstance().setAlertsEnabled(false);
                    startActivity(new Intent(AnalysisActivity.this, HelpActivity.class));
                    setHelpShowing(AnalysisActivity.this, false);
                }
            }, 2000);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(MenuIds.analysis_menu, menu);
        return true;
    }

    @Override
    public void onDestroy()
    {
        if (loadTask != null) {
            // Stops a load still in flight when the activity goes away.
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == ViewIds.menu_item_accounts) {
            Intent intent = new Intent(AnalysisActivity.this, AccountsSelectorActivity.class);
            // Request codes 18 and 11 tell the accounts selector result apart from the transaction
            // list result.
            startActivityForResult(intent, 18);
        }
        else if (item.getItemId() == ViewIds.menu_item_filter)
        {
            // The order of these names must match the PeriodRange ordinals. The dialog preselects
            // period.ordinal(), and onChoiceSelected maps the chosen index back through
            // PeriodRange.values().
            ArrayList<String> periodNames = new ArrayList<String>();
            periodNames.add(getString(StringResourceIds.full_period));
            periodNames.add(getString(StringResourceIds.last_twelve_months));
            periodNames.add(getString(StringResourceIds.last_six_months));
            periodNames.add(getString(StringResourceIds.last_three_months));
            periodNames.add(getString(StringResourceIds.current_month));
            ChoiceDialog dialog = new ChoiceDialog(this, getString(StringResourceIds.filter_by_time_period), period.ordinal(), periodNames, this);
            dialog.show();
        }
        else if (item.getItemId() == ViewIds.analysis_menu_transactions) {
            boolean incomeOnly = (selectedType == FlowType.Income);
            // With no category selected, null is passed, so the list covers every category for the
            // shown period and side.
            Long categoryId = (selectedCategoryId > -1) ? selectedCategoryId : null;
            // The query goes through static setters rather than intent extras, so these calls must
            // come before the activity starts.
            BaseTransactionListActivity.setShouldReload(true);
            AnalysisTransactionActivity.setQuery(analysisData.getStartDate(), analysisData.getEndDate(), incomeOnly, categoryId);
            startActivityForResult(new Intent(AnalysisActivity.this, AnalysisTransactionActivity.class), 11);
        }
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Paired with startScroll in onResume so the legend does not scroll while paused.
        legendView.stopScroll();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setTitle(getString(StringResourceIds.main_grid_analysis));

        // Reload when requested
        if (reloadOnResume)
        {
            // Cleared before loading so each request causes only one reload.
            reloadOnResume = false;
            loadAnalysis();
        }

        legendView.startScroll();

        // The tooltip is hidden on every resume, since a touch may have shown it before leaving.
        tooltipShown = false;
        Animation hideAnim = AnimationUtils.loadAnimation(this, AnimResources.hide_analysis_tooltip);
        selectedCategoryLayout.startAnimation(hideAnim);
    }

    public void savePreferences() {
        // Uses the application context from AppConfig; commit writes synchronously before
        // loadAnalysis continues.
        Context context = AppConfig.getInstance().getContext();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        int ordinal = period.ordinal();
        editor.putInt(NativeBridge.resolve(2976), ordinal);

        editor.commit();
    }

    public void restorePreferences() {

        Context context = AppConfig.getInstance().getContext();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Restore Income/Spending selector state.
        String typeString = preferences.getString(TYPE_KEY, SPENDING_VALUE);
        // Any stored value other than INCOME_VALUE, including the missing-key default, selects
        // Spending.
        selectedType = (typeString.equals(INCOME_VALUE)) ? FlowType.Income : FlowType.Spending;

        // Restore Period selector state.
        int periodInt = preferences.getInt(NativeBridge.resolve(2977), period.ordinal());
        // An ordinal past the end keeps the current period instead of indexing out of range. The
        // default argument means an absent value keeps it too.
        if (periodInt < PeriodRange.values().length) {
            period = PeriodRange.values()[periodInt];
        }
    }

    public void incomeSelectedAction(View v)
    {
        // Acts only on an actual switch. With a category selected it goes through toggleCategory,
        // which resets a matching selection and rebuilds the full-period lists; otherwise it just
        // redraws the other side.
        if (selectedType == FlowType.Spending)
        {
            selectedType = FlowType.Income;
            inOutLayout.setBackgroundResource(ResourceIds.segmented_bg_left_selected);
            if (selectedCategoryId > -1)
            {
                toggleCategory();
            }
            else
            {
                populateChart();
            }
        }
    }

    public void spendingSelectedAction(View v)
    {
        // Mirror of incomeSelectedAction for the spending side.
        if (selectedType == FlowType.Income)
        {
            selectedType = FlowType.Spending;
            inOutLayout.setBackgroundResource(ResourceIds.segmented_bg_right_selected);
            if (selectedCategoryId > -1)
            {
                toggleCategory();
            }
            else
            {
                populateChart();
            }
        }
    }

    private void showTotal(double total) {

        // The resolved format is filled with a name (the category's or the all-categories label)
        // and a whole signed amount.
        String totalString = NativeBridge.resolve(2971);

        // Each branch updates only one breadcrumb text. In overview mode the category text and
        // separator are hidden, and the all-categories text carries the total.
        if (selectedCategoryId > -1) {
            selectedCategoryText.setVisibility(View.VISIBLE);
            breadcrumbSeparator.setVisibility(View.VISIBLE);
            Member category = ReportDataSource.getInstance().getSubAccount(selectedCategoryId);
            selectedCategoryText.setText(String.format(totalString, category.getFirstName(), new Money(total, AppConfig.getInstance().getSessionId()).formatWholeSigned()));
        } else {
            selectedCategoryText.setVisibility(View.INVISIBLE);
            breadcrumbSeparator.setVisibility(View.INVISIBLE);
            allCategoriesText.setText(String.format(totalString, getString(StringResourceIds.analysis_all_categories), new Money(total, AppConfig.getInstance().getSessionId()).formatWholeSigned()));
        }
    }

    private void showNoDataMessage(String message, EmptyViewType type) {
        // Reveals the root even if it is still hidden from onCreate, then hides the chart views.
        rootLayout.setVisibility(View.VISIBLE);

        breadcrumbLayout.setVisibility(View.INVISIBLE);
        legendLayout.setVisibility(View.INVISIBLE);
        pieChartView.setVisibility(View.INVISIBLE);

        // Empty layout
        View newView = rootLayout.findViewById(ViewIds.no_data_layout);
        // The empty view is inflated once and reused. Adding it at index 0 places it first among
        // the root's children.
        if (newView == null)
        {
            newView = getLayoutInflater().inflate(LayoutResources.no_data_view, rootLayout, false);
            rootLayout.addView(newView, 0);
        }

        TextView messageView = (TextView) newView.findViewById(ViewIds.no_data_view_message);
        messageView.setText(message);
    }

    @Override
    public void onChoiceSelected(ChoiceDialog dialog, int choiceId) {
        // Reloads only when a different period is chosen; choiceId is used as a PeriodRange
        // ordinal.
        if (period.ordinal() != choiceId) {
            period = PeriodRange.values()[choiceId];
            loadAnalysis();
        }
    }

    @Override
    public void onItemTouched(String name, double amount, float percent)
    {
        Money totalMoney = new Money(amount, AppConfig.getInstance().getSessionId());
        // percent is a fraction, multiplied by 100 before formatting, so a share of 0.25 is passed
        // as 25.
        String percentValue = String.format(Locale.getDefault(), NativeBridge.resolve(2973), percent * 100, NativeBridge.resolve(2972));
        selectedNameText.setText(name);
        selectedAmountText.setText(totalMoney.formatWithSign() + NativeBridge.resolve(2974) + percentValue + NativeBridge.resolve(2975));

        // The show animation runs only on the first touch; later touches just update the texts.
        if (!tooltipShown)
        {
            tooltipShown = true;
            Animation showAnim = AnimationUtils.loadAnimation(this, AnimResources.show_analysis_tooltip);
            selectedCategoryLayout.startAnimation(showAnim);
        }
    }

    @Override
    public void onItemIdSelected(Long categoryId)
    {
        // If one category has been selected, move to transactions view
        if (selectedCategoryId > -1) {
            // Inside a category, a tap opens the touched entry's transactions. In the overview, a
            // tap drills in by replacing both lists with that category's own credits and debits.
            BaseTransactionListActivity.setShouldReload(true);
            boolean incomeOnly = (selectedType == FlowType.Income);
            AnalysisTransactionActivity.setQuery(analysisData.getStartDate(), analysisData.getEndDate(), incomeOnly, categoryId);
            startActivityForResult(new Intent(AnalysisActivity.this, AnalysisTransactionActivity.class), 11);
        }
        else {
            selectedCategoryId = categoryId;
            spendingItems = analysisData.creditsForAccount(categoryId);
            incomeItems = analysisData.debitsForAccount(categoryId);
            populateChart();
        }
    }
}
