/*
 * Hosts the dashboard's analysis widget: a two-page pager of AnalysisChartFragment instances for
 * income and spending, with page indicators and a subtitle. onCreate builds the child fragments
 * and adapter, and onCreateView wires up the views and touch handling. onResume restores the saved
 * page, sheet state and period from default SharedPreferences before starting a SummaryTask for
 * that period. When the task reports back, onTaskResult gives credit and debit summaries to the
 * children or shows a no-network message, then pushes the sheet state, which is saved along with
 * the page whenever either changes.
 */
package com.alvofen.belbenia.library.widgets.dashboard.analysis;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.finance.AppConfig;
import app.billing.model.PeriodSummary;
import app.finance.common.AlertsController;
import app.finance.common.DimensionResources;
import app.finance.common.LayoutResources;
import app.finance.common.PeriodRange;
import app.finance.common.ResourceIds;
import app.finance.common.StringResourceIds;
import app.finance.common.ViewIds;
import app.ui.report.ReportFragment;
import app.tasks.SummaryTask;
import app.tasks.TaskListener;
import app.bank.theme.BankTheme;
import app.alert.text.AlertUiUtils;

import com.alvofen.belbenia.library.activities.BaseActivity.EmptyViewType;

import java.util.Date;

import app.strings.NativeBridge;

public class WidgetDashboardAnalysisFragment extends ReportFragment implements TaskListener
{
    /**
     * Serves both as the bundle key for each child's type and as the preference key for the
     * selected page.
     */
    public static String TYPE_KEY = "type_analysis";
    public static String INCOME_VALUE = "income";
    public static String SPENDING_VALUE = "spending";
    public static String VIEW_TYPE_KEY = "type_view";
    /**
     * Stored as-is in preferences, and restoreViewState reads any other stored value as expanded,
     * so changing this text would turn saved collapsed states into expanded ones.
     */
    public static String COLLAPSED_VALUE = "collpased";
    public static String EXPANDED_VALUE = "expanded";

    private Activity activity;
    private View widgetContainer;
    private ViewPager pager;
    private AnalysisChartFragment spendingFragment;
    private AnalysisChartFragment incomeFragment;
    private Bundle spendingArgs = new Bundle();
    private Bundle incomeArgs = new Bundle();
    private AnalysisPagerAdapter pagerAdapter;
    private ImageView incomeIndicator;
    private ImageView spendingIndicator;
    private TextView subTitle;
    /**
     * Request object handed to the running task; onTaskResult reads the summaries back from it.
     */
    private PeriodSummary analysisRequest;
    private SummaryTask dataLoadTask;
    /**
     * Sheet state shared with both children; set from preferences in restoreViewState and by
     * setPeriod.
     */
    private Period sheetState;

    public WidgetDashboardAnalysisFragment()
    {
    }

    /**
     * Static accessors that let the anonymous listeners reach the activity and the widget
     * container.
     */
    public static Activity getHostActivity(WidgetDashboardAnalysisFragment fragment)
    {
        return fragment.activity;
    }

    public static View getWidgetContainer(WidgetDashboardAnalysisFragment fragment)
    {
        return fragment.widgetContainer;
    }

    /**
     * Pushes the sheet state to both charts, then saves it together with the current page.
     */
    private void propagateSheetState()
    {
        spendingFragment.updateSheetState(sheetState);
        incomeFragment.updateSheetState(sheetState);
        saveViewState();
    }

    private void setupPagerListeners()
    {
        // set pageChange listener
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {
            }

            @Override
            public void onPageSelected(int i)
            {
                // persist the selected page and update the indicators
                saveViewState();
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {
            }
        });
        // forwards pager touches to the widget container after a short hold, cancelling them once the finger moves too far
        pager.setOnTouchListener(new View.OnTouchListener() {
            // Gesture state: the down position and time, which cancelTouch resets to -1, and
            // whether a synthetic down has already gone to the container.
            public boolean downDispatched = false;
            public float downX = 0.0F;
            public float downY = 0.0F;
            public long downTime;

            // Sends the container a copy of the event as ACTION_CANCEL and resets the down
            // position and time to -1. No further events of this gesture are forwarded until
            // the next down.
            public void cancelTouch(MotionEvent event)
            {
                this.downY = -1.0F;
                this.downX = -1.0F;
                this.downTime = -1L;
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                WidgetDashboardAnalysisFragment.this.getWidgetContainer(WidgetDashboardAnalysisFragment.this).onTouchEvent(cancelEvent);
                this.downDispatched = false;
            }

            public boolean onTouch(View v, MotionEvent event)
            {
                // Records the down but returns false without forwarding it, so the pager still
                // receives the whole gesture and can start a swipe.
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    this.downTime = System.currentTimeMillis();
                    this.downX = event.getX();
                    this.downY = event.getY();
                    this.downDispatched = false;
                    return false;
                } else {
                    if(event.getAction() == MotionEvent.ACTION_MOVE)
                    {
                        // Moving farther than this offset along either axis cancels forwarding for
                        // the rest of the gesture.
                        int offset = WidgetDashboardAnalysisFragment.this.getHostActivity(WidgetDashboardAnalysisFragment.this).getResources().getDimensionPixelSize(DimensionResources.cancel_touch_region_offset);
                        if(Math.abs(this.downX - event.getX()) > (float)offset || Math.abs(this.downY - event.getY()) > (float)offset)
                        {
                            this.cancelTouch(event);
                        }

                        // Moves within the first 200 ms, or after a cancel, are not forwarded.
                        if(this.downTime < 0L || System.currentTimeMillis() - this.downTime < 200L)
                        {
                            return false;
                        }
                    }

                    // Example: a down, no move, then an up after 100 ms; the up skips the move
                    // checks, so the container receives a synthetic down followed by the up, a
                    // complete press. A cancelled gesture holds -1 in these fields and is skipped.
                    if(this.downTime >= 0L && this.downX >= 0.0F && this.downY >= 0.0F)
                    {
                        // The container never saw the original down, so one is made from the
                        // current event before the first forwarded event.
                        if(!this.downDispatched)
                        {
                            MotionEvent down = MotionEvent.obtain(event);
                            down.setAction(MotionEvent.ACTION_DOWN);
                            WidgetDashboardAnalysisFragment.this.getWidgetContainer(WidgetDashboardAnalysisFragment.this).onTouchEvent(down);
                            this.downDispatched = true;
                        }

                        WidgetDashboardAnalysisFragment.this.getWidgetContainer(WidgetDashboardAnalysisFragment.this).onTouchEvent(event);
                    }

                    // Always false, so the pager also handles every event.
                    return false;
                }
            }
        });
    }

    /**
     * Shows the listener's progress state, which onTaskResult hides again, and starts a
     * SummaryTask over start and end dates derived from the inherited period.
     */
    private void loadAnalysisData()
    {
        notifyListenerShown();
        Date startDate = AlertUiUtils.getPeriodStart(period);
        Date endDate = AlertUiUtils.toDateOrNull(period);
        this.analysisRequest = new PeriodSummary(startDate, endDate);
        this.dataLoadTask = new SummaryTask(this.analysisRequest, startDate, endDate, this);
        this.dataLoadTask.execute(new Void[0]);
    }

    @Override
    public void onStop()
    {
        // Cancels any load started in onResume, allowing interruption; the next onResume starts a
        // new one.
        if(this.dataLoadTask != null)
        {
            this.dataLoadTask.cancel(true);
        }

        super.onStop();
    }

    @Override
    public void onResume()
    {
        // Restoring comes before loading because it can change period, which loadAnalysisData
        // reads.
        super.onResume();
        restoreViewState();
        loadAnalysisData();
    }

    /**
     * Writes sheet state and page type to default preferences with apply, which returns without
     * waiting, then refreshes the indicators for the current page.
     */
    public void saveViewState()
    {
        String state = sheetState == Period.COLLAPSED?COLLAPSED_VALUE:EXPANDED_VALUE;
        // Page 0 is income and page 1 is spending, matching AnalysisPagerAdapter.
        String type = this.pager.getCurrentItem() == 0?INCOME_VALUE:SPENDING_VALUE;
        SharedPreferences.Editor sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppConfig.getInstance().getContext()).edit();
        sharedPreferences.putString(VIEW_TYPE_KEY, state);
        sharedPreferences.putString(TYPE_KEY, type);
        sharedPreferences.apply();
        this.updateIndicators(this.pager.getCurrentItem());
    }

    public void restoreViewState()
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppConfig.getInstance().getContext());
        // With nothing saved, the state defaults to collapsed and the type to spending, which
        // selects page 1.
        String state = sharedPreferences.getString(VIEW_TYPE_KEY, COLLAPSED_VALUE);
        this.sheetState = state.equals(COLLAPSED_VALUE)?Period.COLLAPSED:Period.EXPANDED;
        String type = sharedPreferences.getString(TYPE_KEY, SPENDING_VALUE);
        this.pager.setCurrentItem(!type.equals(INCOME_VALUE)?1:0);
        this.updateIndicators(this.pager.getCurrentItem());
        // The saved period index defaults to the current period's ordinal; a stored index past the
        // end of PeriodRange is ignored and the current period is kept.
        int ordinal = this.period.ordinal();
        int index = sharedPreferences.getInt(NativeBridge.getString(21211), ordinal);
        if(index < PeriodRange.values().length)
        {
            this.period = PeriodRange.values()[index];
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The children are created before any view exists, so setPeriod and onTaskResult can reach
        // them; each one's type argument decides which empty-content message it shows.
        this.spendingFragment = new AnalysisChartFragment();
        this.incomeFragment = new AnalysisChartFragment();
        this.spendingArgs.putString(TYPE_KEY, SPENDING_VALUE);
        this.incomeArgs.putString(TYPE_KEY, INCOME_VALUE);
        this.spendingFragment.setArguments(this.spendingArgs);
        this.incomeFragment.setArguments(this.incomeArgs);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        this.pagerAdapter = new AnalysisPagerAdapter(this.getChildFragmentManager(), this.spendingFragment, this.incomeFragment);
    }

    /**
     * Position 1 selects spending; 0 and every other value select income.
     */
    public void updateIndicators(int pos)
    {
        switch(pos)
        {
            case 0:
            default:
                this.subTitle.setText(this.getString(StringResourceIds.income));
                this.incomeIndicator.setImageResource(BankTheme.viewPagerIndicatorSelected());
                this.spendingIndicator.setImageResource(ResourceIds.view_pager_indicator_no_selected);
                break;
            case 1:
                this.subTitle.setText(this.getString(StringResourceIds.spending));
                this.spendingIndicator.setImageResource(BankTheme.viewPagerIndicatorSelected());
                this.incomeIndicator.setImageResource(ResourceIds.view_pager_indicator_no_selected);
        }

    }

    /**
     * Receives the sheet's expanded or collapsed state, and forwards it only once onCreate has
     * made the children and onCreateView has set the pager.
     */
    @Override
    public void setPeriod(Period period)
    {
        if(this.spendingFragment != null && this.incomeFragment != null && this.pager != null)
        {
            this.sheetState = period;
            this.propagateSheetState();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(LayoutResources.widget_dashboard_analysis_fragment, container, false);
        this.activity = this.getActivity();
        this.widgetContainer = view.findViewById(ViewIds.widget_container);
        this.pager = (ViewPager)view.findViewById(ViewIds.pager);
        this.spendingIndicator = (ImageView)view.findViewById(ViewIds.spending_indicator);
        this.incomeIndicator = (ImageView)view.findViewById(ViewIds.income_indicator);
        this.subTitle = (TextView)view.findViewById(ViewIds.tv_analysis_sub_title);
        this.subTitle.setTextColor(this.getResources().getColor(BankTheme.applicationThemeColor()));
        // Only the background is set here; the selected and unselected images come from
        // updateIndicators.
        this.spendingIndicator.setBackgroundResource(BankTheme.viewPagerIndicatorSelected());
        this.pager.setAdapter(this.pagerAdapter);
        // A click on the container opens the widgets tab only while AlertsController reports
        // isLoading as true.
        this.widgetContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AlertsController.getInstance().isLoading()) {
                    AlertsController.getInstance().openWidgetsTab(WidgetDashboardAnalysisFragment.this.getHostActivity(WidgetDashboardAnalysisFragment.this));
                }

            }
        });
        this.setupPagerListeners();
        return view;
    }

    @Override
    public void onTaskResult(int taskId, int result)
    {
        // Result 0 binds data, 1 shows the no-internet message on both pages, and any other value
        // changes nothing; the listener is hidden in every case.
        if(result != 0)
        {
            if(result == 1)
            {
                this.spendingFragment.showNoDataMessage(this.getString(StringResourceIds.there_is_no_internet), EmptyViewType.NO_NETWORK_VIEW);
                this.incomeFragment.showNoDataMessage(this.getString(StringResourceIds.there_is_no_internet), EmptyViewType.NO_NETWORK_VIEW);
            }
        } else {
            // Detaches any earlier no-data views before new data is bound.
            this.incomeFragment.removeNoDataView();
            this.spendingFragment.removeNoDataView();
            // Credit summaries feed the spending chart and debit summaries feed the income chart.
            this.spendingFragment.bindLegendData(this.analysisRequest.summarizeCredits());
            this.incomeFragment.bindLegendData(this.analysisRequest.summarizeDebits());
            // Reapplied now that the legends are filled, because updateSheetState ignores a chart
            // whose legend is empty.
            this.propagateSheetState();
        }

        this.notifyListenerHidden();
    }
}
