/*
 * Handles the reply to a mini chart request for a factsheet view. A successful response goes to
 * the view's onMiniChartLoaded together with the keepOpen flag given at construction. A failure
 * with status code 100 shows a dialog with the no_factsheet text, and any other failure goes to
 * the inherited session error handling.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.factsheet;

import android.content.DialogInterface;

import de.belbenia.smartphone.android.banking.ng.frontend.common.SessionErrorHandler;
import de.sparda.banking.privat.R;

import app.http.caller.Request;
import app.depot.request.ChartRequest;
import app.response.MiniChartResponse;

public class MiniChartCallback extends SessionErrorHandler<ChartRequest, MiniChartResponse, Void>
{
	private NGFactsheetFragment.FactsheetView fragment;

	/**
	 * Only passed on unchanged to onMiniChartLoaded when the request succeeds; nothing else in
	 * this class reads it.
	 */
	private boolean keepOpen;

	public MiniChartCallback(NGFactsheetFragment.FactsheetView fragment, boolean keepOpen)
	{
		super(fragment, true);
		this.fragment = fragment;
		this.keepOpen = keepOpen;
	}

	/**
	 * Attached only to the no-factsheet dialog: confirming it hides the progress indicator and
	 * masks the view.
	 */
	private DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			fragment.setProgressShown(false);
			fragment.setMasked(true);
		}
	};

	@Override
	public void onFailureHook(Request<ChartRequest, Void> request, MiniChartResponse response)
	{
		// status 100 gets the "no factsheet" hint instead of the default error handling
		if(response.getStatusCode() == 100)
			fragment.showErrorDialog(fragment.getString(R.string.no_factsheet), okListener);
		else
			super.onFailureHook(request, response);
	}

	@Override
	public void onSuccessHook(Request<ChartRequest, Void> request, MiniChartResponse response)
	{
		fragment.onMiniChartLoaded(response, keepOpen);
	}
}
