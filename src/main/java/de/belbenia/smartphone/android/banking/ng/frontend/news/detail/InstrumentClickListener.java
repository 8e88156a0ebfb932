/*
 * On click, opens NGWertpapierAuswahlFragment and passes the stored InstrumentList to the host's
 * showFragmentWithArgs as the fragment arguments. The clicked view is ignored.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.news.detail;

import android.view.View;

import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

public class InstrumentClickListener implements View.OnClickListener {

	private ScreenDelegate<?, ?> host;
	private InstrumentList instrumentList;

	public InstrumentClickListener(ScreenDelegate<?, ?> host, InstrumentList instrumentList) {
		this.host = host;
		this.instrumentList = instrumentList;
	}

	@Override
	public void onClick(View v) {
		host.showFragmentWithArgs(NGWertpapierAuswahlFragment.class, 0, instrumentList, null, -1);
	}

}
