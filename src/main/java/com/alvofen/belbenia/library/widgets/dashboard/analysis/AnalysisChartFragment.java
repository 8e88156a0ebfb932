/*
 * Shows one side of the analysis widget, income or spending, as a pie chart, a scrolling legend
 * and a list of up to ten rows, or as a no-data message instead. The parent fragment passes the
 * type in the argument bundle. It then calls bindLegendData with ledger entries once its summary
 * loads, showNoDataMessage on a network failure, and updateSheetState when the sheet expands or
 * collapses. bindLegendData, showChartContent, showNoDataMessage and removeNoDataView check
 * rootView first, so calls made before onCreateView are dropped.
 */
package com.alvofen.belbenia.library.widgets.dashboard.analysis;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.finance.AppConfig;
import app.billing.model.LedgerEntry;
import app.billing.model.Member;
import app.finance.common.LayoutResources;
import app.finance.common.StringResourceIds;
import app.finance.common.ViewIds;
import app.accounts.AccountDetails;
import f.g.a.a.reports.ReportDataSource;
import app.ui.report.ReportFragment.Period;

import com.alvofen.belbenia.library.activities.BaseActivity.EmptyViewType;
import com.alvofen.belbenia.library.widgets.analysis.AnalysisLegendView;
import com.alvofen.belbenia.library.widgets.analysis.AnalysisPieChartView;

import java.util.ArrayList;
import java.util.List;

import app.strings.NativeBridge;

public class AnalysisChartFragment extends Fragment
{
    private Activity activity;
    private ViewGroup rootLayout;
    private ListView listView;
    private AnalysisPieChartView pieChartView;
    private AnalysisLegendView legendView;
    private View legendLayout;
    private View pieChartBox;
    private View verticalLegendBox;
    private View rootView;
    /**
     * Replaced by setArguments; while this initial empty bundle is in place, bindLegendData picks
     * the income message because the type lookup yields no match.
     */
    private Bundle arguments = new Bundle();
    /**
     * Set to SPENDING_VALUE by the constructor and only compared against the argument type, to
     * choose which empty-content message to show.
     */
    private String selectedType;
    /**
     * Last no-data view shown by showNoDataMessage, kept so removeNoDataView can detach it; null
     * when none is tracked.
     */
    private View noDataView;
    /**
     * Entries built by the last bindLegendData call; updateSheetState does nothing while this is
     * empty, so the legend layouts stay untouched before data arrives.
     */
    private List<AccountDetails> legendItems;
    /**
     * Once bindLegendData returns, the plain sum of absolute entry amounts; while slices are being
     * sized it temporarily holds an adjusted sum.
     */
    private float total;

    public AnalysisChartFragment(){
        super();
        this.noDataView = null;
        this.selectedType = WidgetDashboardAnalysisFragment.SPENDING_VALUE;
        this.legendItems = new ArrayList();
        this.total = 0.0F;
    }

    /**
     * Stops the legend scrolling while the fragment is paused; relies on onCreateView having set
     * legendView.
     */
    public void onPause()
    {
        super.onPause();
        legendView.stopScroll();
    }

    /**
     * Restarts the legend scrolling stopped in onPause.
     */
    public void onResume(){
        super.onResume();
        legendView.startScroll();
    }

    /**
     * Detaches the tracked no-data view from root_layout and forgets it; does nothing before
     * onCreateView or when root_layout is not found.
     */
    public void removeNoDataView(){
        if(this.rootView != null)
        {
            ViewGroup base = (ViewGroup)rootView.findViewById(ViewIds.root_layout);
            if(base != null)
            {
                base.removeView(this.noDataView);
                this.noDataView = null;
            }
        }

    }

    /**
     * Builds one AccountDetails per entry, taking label, color and key from the sub-account that
     * ReportDataSource returns for the entry id. Balance holds the absolute amount, monthly fee
     * its share of the running total, credit limit the slice size used for drawing, and interest
     * rate that slice's share of the adjusted total. An empty list shows the type's no-content
     * message instead.
     */
    public void bindLegendData(List<LedgerEntry> items){
        if(rootView != null)
        {
            total = 0.0F;
            legendItems = new ArrayList();
            // A type argument equal to spending selects the spending message; anything else,
            // including a missing argument, selects the income message.
            String message = selectedType.equals(arguments.getString(WidgetDashboardAnalysisFragment.TYPE_KEY))?AppConfig.getInstance().getContext().getString(StringResourceIds.spending_no_content):AppConfig.getInstance().getContext().getString(StringResourceIds.income_no_content);

            float item;
            // Summing absolute amounts keeps credits and debits from cancelling each other out.
            for (LedgerEntry entry : items) {
                total = (float) (total + Math.abs(entry.getMoney().getValue()));
            }

            for (LedgerEntry ledgeItem : items) {
                Member m = ReportDataSource.getInstance().getSubAccount(ledgeItem.getId());
                item = (float) Math.abs(ledgeItem.getMoney().getValue());
                AccountDetails details = new AccountDetails();
                details.setProductLabel(m.getLabel());
                details.setColor(m.getColor());
                details.setTimestamp(m.getKey());
                legendItems.add(details);
                // Measured against the running total, which earlier enlarged slices may already
                // have raised.
                float percentage = Math.abs(item / total);
                details.setBalance(item);
                details.setMonthlyFee(percentage);
                // slices below 2% are enlarged to 2% of the total so they stay visible
                if(percentage < 0.02F)
                {
                    // Example: with total 100 and item 1 the share is 0.01, so total drops to 99,
                    // item becomes 1.98 and total rises to 101.98, leaving the slice at about
                    // 1.94% of the new total.
                    total -= item;
                    item = total * 0.02F;
                    total += item;
                }

                details.setCreditLimit(item);
            }

            // Shares use the adjusted total, which by now equals the sum of all credit limits, so
            // the interest-rate values add up to about 1.
            for (AccountDetails details : legendItems) {
                details.setInterestRate((float) Math.abs(details.getCreditLimit() / total));
            }

            // Reset to the real sum so legendView and the list adapter show percentages of the
            // actual amounts, not of the enlarged slices.
            total = 0.0F;

            for (LedgerEntry entry : items) {
                total = (float) (total + Math.abs(entry.getMoney().getValue()));
            }

            if(items.size() == 0)
            {
                this.showNoDataMessage(message, EmptyViewType.NO_DATA_VIEW);
            } else {
                showChartContent();
                pieChartView.setData(legendItems);
                legendView.setData(legendItems, total);
                List<AccountDetails> pieItems = new ArrayList();
                // The list shows at most the first ten entries, while the chart and the scrolling
                // legend receive all of them.
                if (legendItems.size() > 10) {
                    for (int i = 0; i < 10; i++) {
                        pieItems.add(legendItems.get(i));
                    }
                } else {
                    pieItems = legendItems;
                }
                LegendAdapter adapter = new LegendAdapter(pieItems);
                listView.setAdapter(adapter);

            }
        }
    }

    /**
     * Shows chart and legend and removes any no_data_layout child of rootLayout, whichever method
     * added it.
     */
    private void showChartContent()
    {
        if(rootView!=null) {
            legendLayout.setVisibility(View.VISIBLE);
            pieChartBox.setVisibility(View.VISIBLE);
            LinearLayout noDataView = (LinearLayout) rootLayout.findViewById(ViewIds.no_data_layout);
            if (noDataView != null) {
                rootLayout.removeView(noDataView);
            }
        }

    }

    @Override
    public void setArguments(Bundle args) {
        // The bundle is held in this field, where bindLegendData reads the type from it, and in the
        // base, which hands it back to the fragment recreated from saved state.
        super.setArguments(args);
        this.arguments = args;
    }

    /**
     * Collapsed shows the horizontal legend and expanded shows the vertical legend box; any other
     * state, or an empty legend, leaves visibility as it is.
     */
    public void updateSheetState(Period state){
        if(this.legendItems.size() > 0) {
            if(state.equals(Period.EXPANDED)) {
                this.legendLayout.setVisibility(View.GONE);
                this.verticalLegendBox.setVisibility(View.VISIBLE);
            }
            else if(state.equals(Period.COLLAPSED)) {
                this.legendLayout.setVisibility(View.VISIBLE);
                this.verticalLegendBox.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Caches every view the other methods use; setting rootView here is what lets bindLegendData
     * and the no-data methods act.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.activity = this.getActivity();
        this.rootView = inflater.inflate(LayoutResources.widget_dashboard_analysis_view_child_fragment, container, false);
        this.rootLayout = (ViewGroup)rootView.findViewById(ViewIds.root_layout);
        this.listView = (ListView)rootView.findViewById(ViewIds.rv_list);
        this.pieChartBox = rootView.findViewById(ViewIds.pie_chart_box);
        this.legendLayout = rootView.findViewById(ViewIds.legend_linear_layout);
        this.pieChartView = (AnalysisPieChartView)rootView.findViewById(ViewIds.analysis_piechart_view_widget);
        this.legendView = (AnalysisLegendView)rootView.findViewById(ViewIds.analysis_legend_view_widget);
        this.verticalLegendBox = rootView.findViewById(ViewIds.vertical_legend_box);
        return rootView;
    }

    /**
     * Hides chart and legend with INVISIBLE so they keep their space, then shows the message in a
     * no-data view, reusing an existing no_data_layout or inflating one at index 0 of rootLayout.
     */
    public void showNoDataMessage(String mesage, EmptyViewType emptyViewType){
        if(rootView!=null) {
            this.legendLayout.setVisibility(View.INVISIBLE);
            this.pieChartBox.setVisibility(View.INVISIBLE);
            View noDataView = rootView.findViewById(ViewIds.no_data_layout);
            if(noDataView==null) {
                noDataView = this.activity.getLayoutInflater().inflate(LayoutResources.no_data_view, rootLayout, false);
                rootLayout.addView(noDataView, 0);
            }
            this.noDataView = noDataView;
            ((TextView) noDataView.findViewById(ViewIds.no_data_view_message)).setText(mesage);
        }
    }



    /**
     * Feeds the list with one row per AccountDetails: a color swatch and a formatted title.
     */
    public class LegendAdapter extends BaseAdapter {

        public List<AccountDetails> items;

        public LegendAdapter(List<AccountDetails> items){
            this.items = items;
        }

        public int getCount(){
            return this.items.size();
        }

        public Object getItem(int i) {
            return this.items.get(i);
        }

        public long getItemId(int i) {
            // Rows have no stable ids; every position reports 0.
            return 0L;
        }

        public View getView(int i, View view, ViewGroup parent){
            // A fresh holder is made on each call but replaced by the tag when a row is recycled,
            // so child views are looked up only when a row is first inflated.
            LegendViewHolder holder = new LegendViewHolder();
            if(view == null)
            {
                view = AnalysisChartFragment.this.getHostActivity(AnalysisChartFragment.this).getLayoutInflater().inflate(LayoutResources.analysis_vertical_legend_row, parent, false);
                holder.iconView = (ImageView)view.findViewById(ViewIds.img_legend);
                holder.titleView = (TextView)view.findViewById(ViewIds.tv_legend_title);
                view.setTag(holder);
            } else {
                holder = (LegendViewHolder)view.getTag();
            }

            AccountDetails item = this.items.get(i);
            // The percentage divides the real balance by the fragment's current total, so it
            // matches the amounts rather than the enlarged slices; the format string and the last
            // argument come from NativeBridge.
            String title = String.format(NativeBridge.getString(7280), new Object[]{item.getProductLabel(), item.getBalance() / AnalysisChartFragment.this.getTotal(AnalysisChartFragment.this) * 100.0, NativeBridge.getString(7279)});
            holder.titleView.setText(title);
            holder.iconView.setBackgroundColor(item.getColor());
            return view;
        }

        public class LegendViewHolder
        {
            public TextView titleView;
            public ImageView iconView;
        }
    }

    /**
     * Static accessors through which LegendAdapter reads the fragment's activity and total.
     */
    public static Activity getHostActivity(AnalysisChartFragment fragment)
    {
        return fragment.activity;
    }

    public static float getTotal(AnalysisChartFragment fragment)
    {
        return fragment.total;
    }

}
