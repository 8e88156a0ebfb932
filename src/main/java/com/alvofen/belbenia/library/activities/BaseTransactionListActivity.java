/*
 * An abstract base for paged transaction lists. When the static shouldReload flag is set, onResume
 * clears the cached Summary, shows a loading dialog and asks the subclass to load from offset 0
 * through loadTransactions. onTaskResult, the TaskListener callback, calls updateListView. That
 * method rebuilds a SectionedAdapter with either one row per transaction or an empty-state item,
 * plus a load-more footer when the Summary is truncated. onLoadMore, the LoadMoreItem callback,
 * requests the next page starting at the current count. A tapped row opens
 * TransactionDetailsActivity after passing the transaction through that activity's static setters.
 */
package com.alvofen.belbenia.library.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.billing.model.PaymentType;
import app.billing.model.Summary;
import app.finance.common.AlertsController;
import app.finance.common.LayoutResources;
import app.finance.common.ResourceIds;
import app.finance.common.StringResourceIds;
import app.finance.common.ViewIds;
import app.ui.adapter.EmptyStateItem;
import app.finance.ui.common.adapter.LoadMoreItem;
import app.ui.adapter.SectionedAdapter;
import app.accounts.TransactionSummary;
import app.tasks.TaskListener;
import app.tasks.TransactionsLoadTask;
import app.alert.text.AlertUiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.strings.NativeBridge;

public abstract class BaseTransactionListActivity extends BaseActivity implements LoadMoreItem.Listener, TaskListener {

	/**
	 * This flag is static, so it is shared by every screen built on this class; setShouldReload
	 * lets other code force the next onResume to reload from scratch.
	 */
	public static boolean shouldReload = true;
    public Summary transactionData = new Summary(new ArrayList<PaymentType>());
    public TransactionsLoadTask loadTask;
    public View lastItemLineView;
    public ListView listView = null;
    public SectionedAdapter listAdapter = null;
    
    /**
     * Prevents overlapping page requests. It is set in onLoadMore and cleared at the end of
     * updateListView.
     */
    private boolean loadingMore = false;

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // A null result, such as a footer row, makes the click do nothing.
            PaymentType transaction = getItemAt(position);
            if (transaction != null)
            {
                // data type 10 is the cash account transaction list
                TransactionDetailsActivity.setCashTransaction(getDataType() == 10);
                // Items are cast, so every PaymentType in the list must be a TransactionSummary.
                TransactionDetailsActivity.setTransaction((TransactionSummary)transaction);

                startActivity(new Intent(BaseTransactionListActivity.this, TransactionDetailsActivity.class));
            }
        }
    };

    private PaymentType getItemAt(int position)
    {
        // ListView position 1 maps to transaction index 0. For example, position 3 returns index
        // 2, and any position beyond the last transaction row returns null.
        final int itemPosition = position - 1;
        return (itemPosition < this.transactionData.getTransactions().size()) ? this.transactionData.getTransactions().get(itemPosition) : null;
    }
    
    public static void setShouldReload(boolean reload)
    {
        BaseTransactionListActivity.shouldReload = reload;
    }

    @Override
    public void onLoadMore()
    {
        if (!loadingMore)
        {
            loadingMore = true;
            // The skip value is the number of rows already loaded; for example, with 20 cached
            // transactions the next request starts at 20.
            loadTransactions(transactionData.getTransactions().size());
        }
    }

    /**
     * Called with 0 for a fresh load and with the current count for the next page.
     */
    public abstract void loadTransactions(int skip);
    
    @Override
    public void onTaskResult(int requestCode, int result) {
        updateListView();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.initActivity(savedInstanceState, true);
    	
        setContentView(LayoutResources.spf_base_list_view);

        this.listView = (ListView) findViewById(ViewIds.spf_base_list);
        this.listView.setVerticalFadingEdgeEnabled(false);
        this.listView.setScrollbarFadingEnabled(true);
        this.listView.setOnItemClickListener(onItemClickListener);
        
        this.lastItemLineView = findViewById(ViewIds.last_item_line_view);
        // The bottom line stays hidden until populateList has at least one transaction to show.
        this.lastItemLineView.setVisibility(View.INVISIBLE);
        
        if (listDecorator != null ) {
        	listDecorator.styleList(this, listView);
        }
    }

    @Override
    public void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (shouldReload) {
        	// The flag is cleared before loading, so a later resume, such as returning from the
        	// details screen, keeps the current list unless the flag is set again.
        	shouldReload = false;
            // The total and the cached rows are reset so paging restarts at offset 0.
            transactionData.setTotal(0);
            transactionData.getTransactions().clear();
            progressDialog = AlertUiUtils.showDialog(this, getString(StringResourceIds.loading_message));
            loadTransactions(0);
        }
    }

    public abstract int getDataType();

    public void populateList() {
        // A new adapter is built on every call, so each page rebuilds the whole list.
        listAdapter = new SectionedAdapter(this);

        String accountsSection = NativeBridge.decode(11645);
        // A null or empty list shows a single empty-state section and hides the bottom line.
        if (transactionData.getTransactions() == null || transactionData.getTransactions().size() <= 0) {
            lastItemLineView.setVisibility(View.INVISIBLE);
            EmptyStateItem emptyStateItem = new EmptyStateItem();
            listAdapter.addSection(accountsSection, false, true, emptyStateItem);
        } else {
            List<Map<String, Object>> transactionList = new ArrayList<Map<String, Object>>();
            for (PaymentType transaction : transactionData.getTransactions()) {
                addRowData(transactionList, transaction);
            }
            TransactionAdapter transactionsAdapter = new TransactionAdapter(this, transactionList);

            listAdapter.addSection(accountsSection, false, true, transactionsAdapter);

            // The load-more footer is added only when the Summary reports that it is truncated.
            if (transactionData.isTruncated()) {
                LoadMoreItem footer = new LoadMoreItem(this);
                listAdapter.addSection(NativeBridge.decode(11646), false, true, footer);
            }
            lastItemLineView.setVisibility(View.VISIBLE);
        }
        listView.setAdapter(listAdapter);
    }

    class TransactionAdapter extends SimpleAdapter {
        public List<Map<String, Object>> items;
        public Activity activity;

        public TransactionAdapter(Activity activity, List<Map<String, Object>> items) {
            // No from/to mapping is given to SimpleAdapter, so all binding happens in getView from
            // the TransactionSummary stored in each row map.
            super(activity, items, LayoutResources.transactions_row, null, null);
            this.activity = activity;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            
            TransactionSummary trans = (TransactionSummary) items.get(position).get(NativeBridge.decode(1920));
            
            String type = trans.getCategoryLabel();
            String description = trans.getMemo();
            String date = trans.getFullDate();
            String value = trans.getAmount().formatWithSign();
            int color = trans.getCategoryColor();
            
            View row = null;
            
            // An optional row provider from AlertsController can build the whole row. The built-in
            // layout below is used only when there is no provider or it returns null.
            if (AlertsController.getInstance().getRowViewProvider() != null) {
            	row = AlertsController.getInstance().getRowViewProvider().createRowView(activity, parent, type, description, date, value, color);
            }
            
            if (row == null) {
            	// convertView is not reused, so each call inflates a new row.
            	row = inflater.inflate(LayoutResources.transactions_row, parent, false);
            	
            	TextView typeTextView = (TextView) row.findViewById(ViewIds.transaction_type_text_view);
            	typeTextView.setText(type);
                TextView merchantTextView = (TextView) row.findViewById(ViewIds.transaction_merchant_text_view);
            	merchantTextView.setText(description);
            	TextView dateTextView = (TextView) row.findViewById(ViewIds.transaction_date_text_view);
            	dateTextView.setText(date);
            	TextView amountTextView = (TextView) row.findViewById(ViewIds.transaction_amount_text_view);
            	amountTextView.setText(value);
            	// The amount's color depends on its numeric value, while the side strip uses the
            	// category color.
            	amountTextView.setTextColor(AlertUiUtils.getAmountColor(trans.getAmount().getValue()));
            	
            	View categoryColorView = row.findViewById(ViewIds.category_color_view);
            	categoryColorView.setBackgroundColor(color);
            	
                View ghostView = row.findViewById(ViewIds.transaction_ghost_view);
                
                // The ghost view marks unscheduled transactions. INVISIBLE keeps its space, so the
                // row layout does not shift.
                if (trans.isUnscheduled())
                {
                    ghostView.setVisibility(View.VISIBLE);
                }
                else
                {
                    ghostView.setVisibility(View.INVISIBLE);
                }

                // Odd positions (1, 3, 5) get the zebra selector and even positions get no
                // background, which produces alternating rows.
                if (position % 2 == 1) {
                	row.setBackgroundDrawable(getResources().getDrawable(ResourceIds.transactions_zebra_row_selector));
                } else {
                	row.setBackgroundDrawable(null);
                }
            }
            
            return row;
        }
    }

    public void addRowData(List<Map<String, Object>> items, PaymentType transaction) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put(NativeBridge.decode(11644), transaction);
        items.add(item);
    }

    public void updateListView()
    {
        if (transactionData.getTransactions().size() > 0)
        {
        	removeNoDataView();
        	
            // The first visible position is taken before the adapter is replaced. It is restored
            // only after a next page is appended, so the user stays in place instead of jumping to
            // the top.
            int pos = listView.getFirstVisiblePosition();
            populateList();
            
            if (loadingMore) {
                listView.setSelection(pos);
            }
        }
        else
        {
        	// This still runs when the list is empty, so the empty-state section replaces any old
        	// rows before the message is chosen.
        	populateList();
        	// data types: 9 account, 12 budget, 8 global transactions, 11 closes the screen
        	if (getDataType() == 9) {
        		showNoDataView(getString(StringResourceIds.transactions_no_content_account), EmptyViewType.NO_DATA_VIEW);
        	} else if (getDataType() == 12) {
    			showNoDataView(getString(StringResourceIds.transactions_no_content_budget), EmptyViewType.NO_DATA_VIEW);
        	} else if (getDataType() == 8) {
    			showNoDataView(getString(StringResourceIds.transactions_no_content_global), EmptyViewType.NO_DATA_VIEW);
        	} else if (getDataType() == 11) {
        		finish();
        	}
        }

        // The loading dialog shown by onResume is dismissed whichever branch ran.
        if (progressDialog != null) {
			progressDialog.dismiss();
		}
        
        // Clearing the flag here lets the next footer tap request another page.
        loadingMore = false;
    }
}
