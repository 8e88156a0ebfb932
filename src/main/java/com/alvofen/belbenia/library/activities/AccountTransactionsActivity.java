/*
 * Shows the transactions of one account that is handed over through the static setAccount before
 * the screen starts. The inherited list screen calls loadTransactions with a page number, which
 * runs a TransactionsLoadTask that fills transactionData. Only cash accounts get an options menu.
 */
package com.alvofen.belbenia.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.billing.model.Transaction;
import app.finance.common.MenuIds;
import app.finance.common.ViewIds;
import app.accounts.AccountItem;
import app.tasks.TransactionsLoadTask;

public class AccountTransactionsActivity extends BaseTransactionListActivity {
	/**
	 * Static so the launching screen can set it before startActivity. onCreate, loadTransactions
	 * and the menu all read it, so it must be set first.
	 */
	private static AccountItem account;

	public static void setAccount(AccountItem newAccount) {
		account = newAccount;
	}

	@Override
	public void loadTransactions(int page) {
		loadTask = new TransactionsLoadTask(transactionData, account.getKey(), account.getType(), page, this);
		loadTask.execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the display title is null or empty, the title falls back to the label built from
		// type and account number.
		if (account.displayTitle() != null && account.displayTitle().length() > 0) {
			this.setTitle(account.displayTitle());
		} else {
			this.setTitle(AccountItem.accountTypeLabel(account.getType(), account.getAccountNumber(), false));
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean ret = false;
		// Returning false tells Android to show no menu, so non-cash accounts have none.
		if (account.getType() == Transaction.AccountType.CASH) {
			ret = true;
			getMenuInflater().inflate (MenuIds.cash_transactions_menu, menu);

		}
		return ret;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == ViewIds.create_new_transaction) {
			// Passes the key of getAccount() rather than the item's own key used for loading.
			CreateNewTransactionActivity.setAccount(account.getAccount().getKey(), account.getType());
			// launch activity
			startActivity(new Intent(this, (CreateNewTransactionActivity.class)));
		}
		return true;
	}

	@Override
	public int getDataType() {
		// Same value AccountsActivity uses as the request code when it launches this screen.
		return 9;
	}

}
