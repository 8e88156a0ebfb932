/*
 * Handles the result of the depot request: on success it passes the returned depot summary to the
 * screen content, whose addResultListener stores it and starts the next request, for notes and
 * price alarms.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.depot.master;

import app.depot.request.DepotQuery;

import app.dialog.task.BankingTask;
import app.http.caller.Request;
import app.main.BankingApplication;
import app.response.DepotResponse;

public final class DepotPositionLoader extends BankingTask<DepotQuery, DepotResponse, Void> {

	private final NGDepotFragment.DepotContent fragment;

	public DepotPositionLoader(NGDepotFragment.DepotContent fragment) {
		super(fragment, true, true, BankingApplication.getLockRouter());
		this.fragment = fragment;
	}

	@Override
	public void onSuccessHook(Request<DepotQuery, Void> request, DepotResponse data) {

		fragment.addResultListener(data.getDepotbestand());
	}
}
