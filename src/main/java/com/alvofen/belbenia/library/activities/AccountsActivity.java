/*
 * Lists the user's accounts in sections grouped by name, with a total balance at the bottom, and
 * opens transaction screens from taps and the menu. onResume starts an AccountsTask that fills
 * accountData and shows a progress dialog. onTaskResult then clears the task, shows an empty or
 * no-network view when needed, rebuilds the list in refreshAccounts and dismisses the dialog.
 * Other screens ask for a fresh load through the static reloadNeeded flag. Before each launch, the
 * target receives its account through a static setter, and BaseTransactionListActivity is flagged
 * to reload.
 */
package com.alvofen.belbenia.library.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.finance.AppConfig;
import app.billing.model.Statement;
import app.billing.model.Transaction;
import app.finance.common.AlertsController;
import app.finance.common.LayoutResources;
import app.finance.common.MenuIds;
import app.finance.common.StringResourceIds;
import app.finance.common.ViewIds;
import app.ui.adapter.EmptyStateItem;
import app.ui.adapter.SectionedAdapter;
import app.accounts.AccountItem;
import app.accounts.AccountNameGroup;
import app.tasks.AccountsTask;
import app.tasks.TaskListener;
import app.alert.text.AlertUiUtils;
import app.strings.NativeBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Displays the user's accounts.
 */
public class AccountsActivity extends BaseActivity implements TaskListener {
	/**
	 * Starts true so the first resume loads. It is static so any screen can set it through
	 * setReloadNeeded, and onResume clears it when a load starts.
	 */
	private static boolean reloadNeeded = true;
	/**
	 * Non-null only while a load runs: onResume checks it to avoid a second load, and onDestroy
	 * uses it to cancel.
	 */
	private AccountsTask loadTask;
	/**
	 * AccountsTask fills this in place; the list, the total and the cash shortcut all read from
	 * it.
	 */
	private Statement accountData = new Statement();
	private ListView accountsList;
	private View lastItemLine;
	private TextView totalTitle, totalAmount;
	private SectionedAdapter sectionAdapter;

	public static Transaction findAccount(AccountsActivity activity, int pos) {
		return activity.getAccountAt(pos);
	}

	// Positions count one header row per group followed by that group's accounts
	private Transaction getAccountAt(int pos) {
		// Regroups accountData the same way refreshAccounts does. Example with groups A (two
		// accounts) and B (one): 0 is A's header, 1 and 2 are A's accounts, 3 is B's header and 4
		// is B's account. Position 3 stops at a header and returns null, as does any position past
		// 4.
		int i = 0;
		Transaction acc = null;
		List<AccountNameGroup> items = AccountItem.groupByName(accountData.getTransactions());
		Iterator<AccountNameGroup> iter = items.iterator();
		while (iter.hasNext()) {
			AccountNameGroup group = iter.next();
			if (pos == i) {
				break;
			}
			i++;
			Iterator<Transaction> iterAcc = group.getAccounts().iterator();
			while (iterAcc.hasNext()) {
				Transaction account = iterAcc.next();
				if (pos == i) {
					acc = account;
					break;
				}
				i++;
			}
			// Ends the outer loop once the inner loop has found the account.
			if (acc != null) {
				break;
			}
		}
		return acc;
	}

	public static void setReloadNeeded(boolean reload) {
		reloadNeeded = reload;
	}

	public void addCashTransaction(View view) {
		// Flags transaction lists to reload and hands over the cash account before launch, because
		// the target reads it when loading; 10 is the request code.
		BaseTransactionListActivity.setShouldReload(true);
		AddCashTransactionActivity.setAccount(accountData.getCashTransaction());
		Intent addCashTransactionIntent = new Intent(AccountsActivity.this, AddCashTransactionActivity.class);
		startActivityForResult(addCashTransactionIntent, 10);
	}

	@Override
	public void onTaskResult(int taskId, int taskResult) {
		// Cleared first so the next onResume may start another load.
		loadTask = null;
		// Removes any earlier empty view, so at most one is shown after this result.
		this.removeNoDataView();
		// 0: load completed, 1: no network available
		if (taskResult == 0) {
			if (accountData.getTransactions() == null || accountData.getTransactions().size() == 0) {
				this.showNoDataView(this.getString(StringResourceIds.accounts_no_content), EmptyViewType.NO_DATA_VIEW);
			}
		} else if (taskResult == 1) {
			this.showNoDataView(this.getString(StringResourceIds.there_is_no_internet), EmptyViewType.NO_NETWORK_VIEW);
		}
		// Runs for every result, failures included, so the rows and totals always follow
		// accountData.
		refreshAccounts();
		// The dialog was created in onResume just before this task started.
		progressDialog.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Uses initActivity instead of super.onCreate and passes false, where the selector and
		// cash screens pass true.
		super.initActivity(savedInstanceState, false);
		setContentView(LayoutResources.accounts_view);
		accountsList = (ListView)findViewById(ViewIds.spf_base_list);
		accountsList.setVerticalFadingEdgeEnabled(false);
		accountsList.setScrollbarFadingEnabled(true);
		accountsList.setOnItemClickListener(itemClickListener);
		totalTitle = (TextView)findViewById(ViewIds.accounts_total_title);
		totalAmount = (TextView)findViewById(ViewIds.accounts_total_amount);
		lastItemLine = findViewById(ViewIds.last_item_line_view);
		// Stays hidden until refreshAccounts finds accounts.
		lastItemLine.setVisibility(View.INVISIBLE);

		if (listDecorator != null) {
			listDecorator.styleList(this, accountsList);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate (MenuIds.accounts_menu, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		// Cancels a load that is still running and closes its dialog before the activity is
		// destroyed.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == ViewIds.accounts_menu_transactions) {
			// Each launch first flags BaseTransactionListActivity to reload. The request codes are
			// 8 here, 10 for cash and 9 for a tapped account.
			BaseTransactionListActivity.setShouldReload(true);
			Intent allTransactionIntent = new Intent(this, GlobalTransactionsActivity.class);
			startActivityForResult(allTransactionIntent, 8);
		} else if (item.getItemId() == ViewIds.create_new_transaction && accountData.getCashTransaction() != null) {
			BaseTransactionListActivity.setShouldReload(true);
			AddCashTransactionActivity.setAccount(accountData.getCashTransaction());
			Intent addCashTransactionIntent = new Intent(this, AddCashTransactionActivity.class);
			startActivityForResult(addCashTransactionIntent, 10);
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(this.getString(StringResourceIds.main_grid_accounts));
		// Loads when another screen asked for it or when no accounts are held yet, unless a load
		// still runs from an earlier resume. The flag is cleared before the load starts.
		if (loadTask == null && (reloadNeeded || accountData.getTransactions() == null || accountData.getTransactions().size() == 0)) {
			reloadNeeded = false;
			// Shown before execute, so onTaskResult, which dismisses it, finds it set.
			progressDialog = AlertUiUtils.showDialog(this, this.getString(StringResourceIds.loading_message));
			loadTask = new AccountsTask(accountData, this);
			loadTask.execute();
		}
	}

	public void refreshAccounts() {
		// A new adapter on every call, so earlier sections are dropped, not appended to.
		sectionAdapter = new SectionedAdapter(AccountsActivity.this) ;

		if (accountData.getTransactions() != null && accountData.getTransactions().size() > 0) {
			// Builds one section per name group, each backed by its own AccountsAdapter over
			// one-entry row maps.
			List<AccountNameGroup> items = AccountItem.groupByName(accountData.getTransactions());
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

				AccountsAdapter adapter = new AccountsAdapter(AccountsActivity.this, accnts);
				sectionAdapter.addSection(group.getName(), true, false, adapter);

			}	
			totalTitle.setText(this.getString(StringResourceIds.accounts_total));
			// The total is the statement's balance, formatted with its sign.
			totalAmount.setText(accountData.getBalance().formatWithSign());
			lastItemLine.setVisibility(View.VISIBLE);
		} else {
			// With no accounts, both footer texts get the same decoded string, the line is hidden
			// and one empty-state section replaces the groups.
			String emptyText = NativeBridge.decode(18269);
			totalTitle.setText(emptyText);
			totalAmount.setText(emptyText);
			lastItemLine.setVisibility(View.INVISIBLE);

			EmptyStateItem items = new EmptyStateItem();
			sectionAdapter.addSection(NativeBridge.decode(18270), false, true, items);
		}

		accountsList.setAdapter(sectionAdapter);
	}

	public void addAccountRow(List<Map<String, Object>> groupData, Transaction account) {
		// Wraps one account in a single-entry map, the row form SimpleAdapter works on;
		// AccountsAdapter.getView reads the account back out of it.
		Map<String, Object> curAccount = new HashMap<String, Object>();
		curAccount.put(NativeBridge.decode(18268), account);
		groupData.add(curAccount);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
		                        long id) {
			// The position goes through getAccountAt, so a tap on a header yields null and does
			// nothing.
			AccountItem account = (AccountItem) findAccount(AccountsActivity.this, position);
			if (account != null) {
				BaseTransactionListActivity.setShouldReload(true);
				AccountTransactionsActivity.setAccount(account);
				Intent intent = new Intent(AccountsActivity.this, AccountTransactionsActivity.class);
				startActivityForResult(intent, 9);
			}
		}
	};


	/**
	 * Passes null from/to mappings to SimpleAdapter because getView binds every row itself.
	 */
	class AccountsAdapter extends SimpleAdapter {
		public Activity activity;
		public List<Map<String, Object>> rows;

		public AccountsAdapter(Activity a, List<Map<String, Object>> groupData) {
			super(a, groupData, LayoutResources.accounts_row, null, null);
			activity = a;
			rows = groupData;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is ignored, so a row is built on every call.
			LayoutInflater inflater = activity.getLayoutInflater();
			AccountItem account = (AccountItem) rows.get(position).get(NativeBridge.decode(2004));
			String nameStr = "";
			if (account.displayTitle() != null && account.displayTitle().length() > 0) {
				nameStr = account.displayTitle();
			} else {
				nameStr = NativeBridge.decode(2005);
			}
			String typeStr = AccountItem.accountTypeLabel(account.getType(), account.getAccountNumber(), false);
			String amoutStr = account.getMerchant().formatWithSign();
			String dateStr = "";
			if (account.formattedDate() != null && account.formattedDate().length() > 0) {
				dateStr = account.formattedDate();
			} else {
				// A missing update date is replaced by a string resource read through the app-wide
				// context.
				dateStr = AppConfig.getInstance().getContext().getString(StringResourceIds.unknown_account_update_date);
			}
			View row = null;
			// When the alerts controller has a data source, that source may build the whole row.
			// The default layout is used when there is no source or it returns null.
			if (AlertsController.getInstance().getDataSource() != null) {
				row =  AlertsController.getInstance().getDataSource().createView(activity, parent, nameStr, 
						                                                              typeStr,
				                                                                      dateStr, 
				                                                                      amoutStr);
			}
			if (row == null) {
				row = inflater.inflate(LayoutResources.accounts_row, parent, false);			

				TextView accountName = (TextView) row.findViewById(ViewIds.account_number_text_view);
				accountName.setText(nameStr);

				TextView bankName = (TextView) row.findViewById(ViewIds.account_type_text_view);
				bankName.setText(typeStr);

				TextView updateDate = (TextView) row.findViewById(ViewIds.account_update_date_text_view);
				updateDate.setText(dateStr);

				TextView accAmount = (TextView) row.findViewById(ViewIds.account_amount_text_view);
				accAmount.setText(amoutStr);
				// Only the default layout colours the amount, with a colour that AlertUiUtils
				// picks from the merchant value.
				accAmount.setTextColor(AlertUiUtils.getAmountColor(account.getMerchant()
						                                          .getValue()));
			}
			return row;
		}
	}
}
