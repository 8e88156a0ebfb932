/*
 * Handles the result of the transactions request: on success it sorts the returned transactions
 * newest first and hands them to the screen content for the transaction page.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.depot.master;

import app.depot.request.DepotPositionQuery;

import app.dialog.task.BankingTask;
import app.http.caller.Request;
import app.main.BankingApplication;
import app.market.model.DepotTransaction;
import app.response.DepotTransactionsResponse;

import java.util.Arrays;
import java.util.Comparator;

public final class DepotTransactionLoader extends BankingTask<DepotPositionQuery, DepotTransactionsResponse, Void> {

	private final NGDepotFragment.DepotContent fragment;
	private final Comparator<DepotTransaction> sortComparator;

	public DepotTransactionLoader(NGDepotFragment.DepotContent fragment) {
		super(fragment, true, true, BankingApplication.getLockRouter());
		this.fragment = fragment;
		this.sortComparator = new TransactionDateComparator();
	}

	@Override
	public void onSuccessHook(Request<DepotPositionQuery, Void> request, DepotTransactionsResponse data) {
		DepotTransaction[] transactions = data.getDepotumsaetze();
		// Sorts the response's array in place; the single comparator made in the constructor
		// serves every response.
		Arrays.sort(transactions, sortComparator);
		fragment.showTransactions(transactions);
	}
}
