/*
 * Shows one depot transaction as a read-only list. The fragment creates an UmsaetzeContent page
 * whose model is simply the transaction passed as params, and bindContent fills the ListView with
 * a DepotUmsaetzeAdapter built from it. No click listener or menu is set, and an account change
 * only triggers a refresh.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.depot.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.market.model.DepotTransaction;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.sparda.banking.privat.R;

public final class NGDepotumsaetzeDetailsFragment extends NGAbstractContentFragment<DepotTransaction, DepotTransaction> {

	private final class UmsaetzeContent extends
			NGAbstractContentFragment<DepotTransaction, DepotTransaction>.ContentPage {

		public UmsaetzeContent() {
			super(NGDepotumsaetzeDetailsFragment.this, R.layout.default_list, true, true, true);
		}

		@Override
		public void bindContent(final View content, final Bundle savedInstanceState) {
			setTitleRes(R.string.depotumsaetzedetails_title);

			// The adapter copies the sections at construction, so a new bind is needed to show a
			// changed model.
			final ListAdapter listAdapter = new DepotUmsaetzeAdapter(getContext(), getModel());

			final ListView list = (ListView) content;
			list.setAdapter(listAdapter);
		}

		@Override
		public DepotTransaction createModel() {
			return getParams();
		}

		@Override
		public void onAccountSelected(final BankContract selectedAccount) {
			refresh(false);
		}

	}

	@Override
	public NGAbstractContentFragment<DepotTransaction, DepotTransaction>.ContentPage createFragmentDelegate() {
		return (this.new UmsaetzeContent());
	}

}
