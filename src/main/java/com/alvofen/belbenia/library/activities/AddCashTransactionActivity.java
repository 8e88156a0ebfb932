/*
 * Lists the transactions of the cash account handed over through the static setAccount, loading
 * pages into transactionData through TransactionsLoadTask. It sets its own layout and assigns the
 * list view and bottom line to the inherited listView and lastItemLineView fields. Its menu opens
 * CreateNewTransactionActivity for the same account.
 */
package com.alvofen.belbenia.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import app.billing.model.Transaction;
import app.finance.common.LayoutResources;
import app.finance.common.MenuIds;
import app.finance.common.StringResourceIds;
import app.finance.common.ViewIds;
import app.tasks.TransactionsLoadTask;

public class AddCashTransactionActivity extends BaseTransactionListActivity {
	/**
	 * Must be set before the activity starts, since loadTransactions and the menu handler
	 * dereference it. AccountsActivity sets it from the statement's cash transaction.
	 */
	private static Transaction account;

	public static void setAccount(Transaction newAccount) {
		account = newAccount;
	}

	@Override
	public void loadTransactions(int page) {
		loadTask = new TransactionsLoadTask(transactionData, account.getKey(), account.getType(), page, this);
		loadTask.execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Calls initActivity instead of the base list screen's onCreate, so this method wires up
		// the list view and its click listener itself.
		super.initActivity(savedInstanceState, true);
		setContentView(LayoutResources.add_cash_transaction_view);
		this.setTitle(this.getString(StringResourceIds.cash_transaction_title));
		listView = (ListView)findViewById(ViewIds.add_cash_transaction_list);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setScrollbarFadingEnabled(true);
		listView.setOnItemClickListener(onItemClickListener);
		lastItemLineView = findViewById(ViewIds.last_item_line_view);
		lastItemLineView.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate (MenuIds.add_cash_transaction_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == ViewIds.create_new_transaction) {
			// Hands over the key of getAccount() and the type through the static setter before the
			// screen is launched.
			CreateNewTransactionActivity.setAccount(account.getAccount().getKey(), 
					                                account.getType());
			// launch activity
			startActivity(new Intent(this, (CreateNewTransactionActivity.class)));
		}
		return true;	
	}

	@Override
	public int getDataType() {
		// Same value AccountsActivity uses as the request code when it launches this screen.
		return 10;
	}

}
