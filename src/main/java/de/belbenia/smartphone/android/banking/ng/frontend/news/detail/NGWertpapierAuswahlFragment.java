/*
 * Lists the securities of an InstrumentList and opens a factsheet for the one tapped. The list
 * passed as the argument becomes the model. bindContent builds an InstrumentAdapter over its
 * array, stores it in the fragment's adapter field and attaches it together with an item listener.
 * A tap looks up the item through that stored adapter and opens NGFactsheetFragment with the
 * instrument id.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.news.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.factsheet.NGFactsheetFragment;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.sparda.banking.privat.R;

import app.market.model.NewsSecurity;

public class NGWertpapierAuswahlFragment extends NGAbstractContentFragment<InstrumentList, InstrumentList> {

	private class WertpapierHost extends NGAbstractContentFragment<InstrumentList, InstrumentList>.ContentPage {

		private final class ItemClickListener implements AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads through the fragment's stored adapter, which bindContent sets before the
				// listener is attached. A null item is ignored.
				Object item = NGWertpapierAuswahlFragment.getAdapter(NGWertpapierAuswahlFragment.this).getItem(position);
				if (item != null) {

					NewsSecurity selectedInstrument = (NewsSecurity) item;

					String instrumentId = null;
					if (selectedInstrument.getInstrumentId() != null) {
						instrumentId = selectedInstrument.getInstrumentId();
					}

					// A null instrument id is passed on as is, and the second FactsheetArgs value
					// is always null here.
					NGFactsheetFragment.FactsheetArgs args = new NGFactsheetFragment.FactsheetArgs(instrumentId, null);

					// Uses BackStackPolicy.Mode.ADD, unlike the CLEAR mode the main tabs use.
					openFragmentWithArg(NGFactsheetFragment.class, 0, args, BackStackPolicy.Mode.ADD);
				}
			}
		}

		public WertpapierHost() {
			super(NGWertpapierAuswahlFragment.this, R.layout.default_list, true, true, true);
		}

		@Override
		public void bindContent(View content, Bundle savedInstanceState) {
			InstrumentList model = getModel();
			NewsSecurity[] instruments = model.getInstruments();
			InstrumentAdapter adapter = new InstrumentAdapter(getActivity(), instruments);
			// The adapter is stored on the fragment, not on the host, so the item listener reads
			// this instance.
			NGWertpapierAuswahlFragment.setAdapter(NGWertpapierAuswahlFragment.this, adapter);

			ListView listView = (ListView) content.findViewById(R.id.list);
			listView.setAdapter(NGWertpapierAuswahlFragment.getAdapter(NGWertpapierAuswahlFragment.this));
			listView.setOnItemClickListener(new ItemClickListener());
		}

		@Override
		public InstrumentList createModel() {
			return (InstrumentList) getParams();
		}

		@Override
		public void onAccountSelected(BankContract account) {
		}

	}

	/**
	 * Null until bindContent runs, then replaced each time content is bound.
	 */
	private InstrumentAdapter adapter;

	public static InstrumentAdapter getAdapter(NGWertpapierAuswahlFragment parent) {
		return parent.adapter;
	}

	public static InstrumentAdapter setAdapter(NGWertpapierAuswahlFragment parent, InstrumentAdapter adapter) {
		return parent.adapter = adapter;
	}

	@Override
	public WertpapierHost createFragmentDelegate() {
		return new WertpapierHost();
	}
}
