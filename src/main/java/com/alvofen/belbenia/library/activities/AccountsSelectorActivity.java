/*
 * Lists the accounts held by the ReportDataSource singleton, with a toggle on each that marks the
 * account as selected or not. refreshList rebuilds a sectioned adapter grouped either by name or
 * by type and name, as chosen by the two sort actions. Each toggle carries its AccountItem as its
 * tag, so onToggleClicked updates the model directly; it refuses to clear the last selected
 * account. Each accepted toggle also flags the analysis, cash-flow, chart and calendar screens to
 * reload. Once anything has changed, onPause starts an AccountsTask.
 */
package com.alvofen.belbenia.library.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.finance.AppConfig;
import app.billing.model.Transaction;
import app.finance.util.DialogHelper;
import app.finance.common.LayoutResources;
import app.finance.common.ResourceIds;
import app.finance.common.SortMode;
import app.finance.common.StringResourceIds;
import app.finance.common.ViewIds;
import app.ui.adapter.EmptyStateItem;
import app.ui.adapter.SectionedAdapter;
import app.accounts.AccountItem;
import app.accounts.AccountNameGroup;
import app.accounts.AccountTypeGroup;
import f.g.a.a.reports.ReportDataSource;
import app.tasks.AccountsTask;
import app.tasks.TaskListener;
import app.bank.theme.BankTheme;
import app.strings.NativeBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * Activity to display a list of accounts with toggles to enable/disable them. <br>
 * Warning! Min 1 account needs to remain enabled!
 */
public class AccountsSelectorActivity extends BaseActivity implements TaskListener {
	private SectionedAdapter adapter = null;
	private ListView accountsList;
	private LinearLayout sortTypeLayout;
	/**
	 * Set by any accepted toggle and never cleared, so every pause after the first change starts
	 * an AccountsTask.
	 */
	private boolean hasChanged = false;
	/**
	 * Sorting by person is the initial mode; the two sort actions switch it, and getSortType
	 * exposes it to SelectorAdapter.
	 */
	private SortMode sortType = SortMode.SORT_BY_PERSON;
	private View lastItemLine;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, true);
		setContentView(LayoutResources.accounts_selector_view);
		setTitle(this.getString(StringResourceIds.select_accounts_title));
		sortTypeLayout = (LinearLayout)findViewById(ViewIds.sort_type_linear_layout);
		accountsList = (ListView)findViewById(ViewIds.spf_base_list);
		accountsList.setVerticalFadingEdgeEnabled(false);
		accountsList.setScrollbarFadingEnabled(true);
		lastItemLine = findViewById(ViewIds.last_item_line_view);
		// With no accounts, no adapter is set, so the list stays empty after creation.
		if (ReportDataSource.getInstance().getTransactions() != null && ReportDataSource.getInstance().getTransactions().size() > 0) {
			lastItemLine.setVisibility(View.VISIBLE);
			refreshList();	
		} else {
			lastItemLine.setVisibility(View.INVISIBLE);
		}

		if (listDecorator != null) {
			listDecorator.styleList(this, accountsList);
		}
	}

	private void refreshList() {
		adapter = new SectionedAdapter(AccountsSelectorActivity.this);
		if (ReportDataSource.getInstance().getTransactions() != null && 
		    ReportDataSource.getInstance().getTransactions().size() > 0) {
			// Both modes build one section per group, each with a SelectorAdapter over one-entry
			// row maps; only the grouping and the header text differ.
			if (sortType == SortMode.SORT_BY_PERSON) {
				List<AccountNameGroup> items = AccountItem.groupByName(ReportDataSource.getInstance().getTransactions());
				Iterator<AccountNameGroup> iter = items.iterator();

				while (iter.hasNext()) {
					AccountNameGroup group = iter.next();
					// For each group create a new list
					List<Map<String, Object>> accnts = new ArrayList<Map<String, Object>>();

					Iterator<Transaction> iterAcc = group.getAccounts().iterator();
					while (iterAcc.hasNext()) {
						Transaction account = iterAcc.next();
						addAccountRow(accnts, account);
					}

					SelectorAdapter accSelector = new SelectorAdapter(AccountsSelectorActivity.this, accnts);

					adapter.addSection(group.getName(), true, false, accSelector);
				}
			} else if (sortType == SortMode.SORT_BY_PRODUCT) {

				List<AccountTypeGroup> items = AccountItem.groupByTypeAndName(ReportDataSource.getInstance().getTransactions());
				Iterator<AccountTypeGroup> iter = items.iterator();

				while (iter.hasNext()) {
					AccountTypeGroup group = iter.next();
					// For each group create a new list
					List<Map<String, Object>> accnts = new ArrayList<Map<String, Object>>();

					Iterator<Transaction> iterAcc = group.getAccounts().iterator();
					while (iterAcc.hasNext()) {
						Transaction account = iterAcc.next();
						addAccountRow(accnts, account);
					}

					SelectorAdapter accSelector = new SelectorAdapter(AccountsSelectorActivity.this, accnts);

					// Product headers come from accountTypeLabel with the group's type and name
					// and true as the last argument, while row labels pass false.
					adapter.addSection(AccountItem.accountTypeLabel(group.getAccountType(), group.getName(), true), true, false, accSelector);

				}
			}
		} else {
			EmptyStateItem items = new EmptyStateItem();
			// With no accounts, a single empty-state section takes the place of the groups.
			adapter.addSection(NativeBridge.decode(8983), false, true, items);
		}

		accountsList.setAdapter(adapter);
	}

	@Override
	public void onPause() {
		if (hasChanged) {
			// The task gets only this listener, and onTaskResult here ignores the result. It is
			// started before super.onPause.
			new AccountsTask(this).execute();
		}
		super.onPause();
	}

	public void onToggleClicked(View view) {
		// Is the toggle on?
		boolean on = ((ToggleButton) view).isChecked();
		boolean toggleLegal = true;
		// countSelected still counts the account being switched off, because the model is updated
		// only further down. Example: with two selected, switching one off sees 2 and is allowed,
		// which leaves one. Switching that last one off sees 1, so the toggle is checked again and
		// the warning is shown.
		if (!on && ReportDataSource.getInstance().countSelected() == 1) {
			//this is the last account, we cannot disable if we don't enable another one!
			toggleLegal = false;
			((ToggleButton) view).setChecked(true);
			DialogHelper.showMessage(this, this.getString(StringResourceIds.select_accounts_warning), true);
		}
		if (toggleLegal) {
			// The tag was set to the row's AccountItem in SelectorAdapter.getView.
			hasChanged = true;
			//pass on the change to that item so the model reflects it
			((AccountItem) view.getTag()).setSelected(on);

			// These screens are flagged to reload or refresh the next time they are used.
			AnalysisActivity.setReloadOnResume(true);
			CashFlowActivity.setReloadNeeded(true);
			CashFlowChartActivity.setNeedsReload(true);
			CalendarActivity.setNeedsRefresh(true);
		}
	}

	@Override
	public void onTaskResult(int taskId, int taskResult) {
		// AccountsTask results are not used by this screen.
		return;
	}


	public void sortByPersonAction(View view) {
		// Acts only on a real switch, so pressing the segment that is already active does not
		// rebuild the list.
		if (sortType == SortMode.SORT_BY_PRODUCT) {
			sortType = SortMode.SORT_BY_PERSON;
			sortTypeLayout.setBackgroundResource(ResourceIds.segmented_bg_left_selected);
			refreshList();		
		}
	}

	public void sortByProductAction(View view) {
		if (sortType == SortMode.SORT_BY_PERSON) {
			sortType = SortMode.SORT_BY_PRODUCT;
			sortTypeLayout.setBackgroundResource(ResourceIds.segmented_bg_right_selected);

			refreshList();		
		}
	}


	/**
	 * Puts one account into a single-entry map, the row form SelectorAdapter reads back in
	 * getView.
	 */
	private void addAccountRow(List<Map<String, Object>> groupData, Transaction account) {
		Map<String, Object> curAccount = new HashMap<String, Object>();
		curAccount.put(NativeBridge.decode(8982), account);
		groupData.add(curAccount);
	}
	
	/**
	 * Static accessor that the inner adapter uses to choose the text of the second line.
	 */
	public static SortMode getSortType(AccountsSelectorActivity act) {
		return act.sortType;
	}

	/**
	 * Builds a new row on every call, ignoring convertView, and passes null from/to mappings
	 * because getView does all the binding.
	 */
	class SelectorAdapter extends SimpleAdapter {
		public Activity activity;
		public List<Map<String, Object>> rows;

		public SelectorAdapter(Activity a, List<Map<String, Object>> groupData) {
			super(a, groupData, LayoutResources.accounts_selector_row, null, null);
			activity = a;
			rows = groupData;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = activity.getLayoutInflater();
			 View row = inflater.inflate(LayoutResources.accounts_selector_row, parent, false);
			row.setBackgroundResource(ResourceIds.list_default_row_selector_disabled);
			//get account item
			AccountItem account = (AccountItem) rows.get(position).get(NativeBridge.decode(9130));
			//find the first text view
			TextView firstLine = (TextView)row.findViewById(ViewIds.accounts_selector_first_line);
			//update the text
			if (account.displayTitle() != null && account.displayTitle().length() > 0) {
				firstLine.setText(account.displayTitle());
			} else {
				firstLine.setText(NativeBridge.decode(9131));
			}
			//find the second text view
			TextView secondLine = (TextView)row.findViewById(ViewIds.accounts_selector_second_line);
			// Sorting by person shows the type label; sorting by product shows the account name.
			if (getSortType(AccountsSelectorActivity.this) == SortMode.SORT_BY_PERSON) {
				//update the text
				secondLine.setText(AccountItem.accountTypeLabel(account.getType(), account.getAccountNumber(), false));
			} else if (getSortType(AccountsSelectorActivity.this) == SortMode.SORT_BY_PRODUCT) {
				// A name equal, ignoring case, to the plural cash string is shown as the singular
				// string.
				if (account.getAccountName() != null && account.getAccountName().equalsIgnoreCase(AppConfig.getInstance().getContext().getString(StringResourceIds.account_cash_plural))) {
					secondLine.setText(AppConfig.getInstance().getContext().getString(StringResourceIds.account_cash_singular));
				} else {
					secondLine.setText(account.getAccountName());
				}
			}
			//find the toggle button
			ToggleButton accountActivateToggle = (ToggleButton) row.findViewById(ViewIds.accounts_selector_activated_toggle);
			//set the custom background
			accountActivateToggle.setBackgroundResource(BankTheme.toggleToSwitchSelector());
			//tag it with the data
			accountActivateToggle.setTag(account);
			//set it according to the state of the account
			accountActivateToggle.setChecked(account.isSelected());

			return row;
		}
	}
}
