/*
 * Shows the details of one depot position as a list and offers buy, sell and price-limit actions
 * from the options menu. The fragment only supplies a BestandContent page. That page takes its
 * model straight from the fragment's params and fills the ListView with a DepotSectionAdapter, and
 * a tap on any row opens the factsheet of the position's security. Buy and sell open the ordering
 * screen after a TAN check. The limit action opens the limit screen directly if the instrument is
 * cached; otherwise it first loads the factsheet by ISIN and continues in onOrderResult or
 * onOrderStatus.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.depot.detail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.bank.setup.TanAvailabilityChecker;
import app.depot.request.FactsheetRequest;
import app.response.FactsheetResponse;
import app.market.model.DepotPosition;
import app.market.model.DepotSecurity;
import app.market.model.SecurityQuote;
import app.market.model.WatchedSecurity;
import app.instrument.cache.InstrumentCache;
import app.order.request.OrderRequest;
import app.depot.session.DepotSession;
import app.session.SessionManager;
import app.http.caller.Caller;
import ui.actionbar.ActionBarTheme;

import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.ng.frontend.common.DepotSelection;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.factsheet.FactsheetCallback;
import de.belbenia.smartphone.android.banking.ng.frontend.factsheet.NGFactsheetFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.factsheet.OrderRequestTask;
import de.belbenia.smartphone.android.banking.ng.frontend.notiz.master.NGNotizLimitMasterFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.ordering.detail.hinweise.NGHinweisActivity;
import de.belbenia.smartphone.android.banking.ng.frontend.ordering.master.NGOrderingFragment;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.sparda.banking.privat.R;

public final class NGDepotbestandDetailsFragment extends NGAbstractContentFragment<DepotPosition, DepotPosition> {

	private final class BestandContent extends NGAbstractContentFragment<DepotPosition, DepotPosition>.ContentPage
			implements FactsheetCallback {

		/**
		 * The tapped position is ignored: every row leads to the same factsheet, found only by the
		 * security's ISIN.
		 */
		private final class FactsheetClickListener implements OnItemClickListener {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				final DepotSecurity item = getModel().getWertpapier();
				final NGFactsheetFragment.FactsheetArgs args = new NGFactsheetFragment.FactsheetArgs(null, item.getIsin());
				openFragmentWithArg(NGFactsheetFragment.class, 0, args,
						BackStackPolicy.Mode.ADD);
			}
		}

		private ListAdapter listAdapter;
		private OnItemClickListener itemClickListener;

		public BestandContent() {
			super(NGDepotbestandDetailsFragment.this, R.layout.default_list, true, true, true);
		}

		@Override
		public void bindContent(final View content, final Bundle savedInstanceState) {
			setTitleRes(R.string.depotbestanddetails_title);

			this.listAdapter = new DepotSectionAdapter(getContext(), getModel());

			this.itemClickListener = new FactsheetClickListener();

			final ListView list = (ListView) content;
			list.setOnItemClickListener(this.itemClickListener);
			list.setAdapter(this.listAdapter);

			// Theme styling is applied after the adapter has been set.
			ActionBarTheme.getCurrent().onStyleList(getContext(), list);
		}

		@Override
		public DepotPosition createModel() {
			// The model is the DepotPosition passed in as params, so nothing is loaded here.
			return getParams();
		}

		@Override
		public boolean handleMenuItem(final MenuItem item) {
			final DepotSecurity security = getModel().getWertpapier();

			// The TAN check runs for every menu item, but only buy and sell read its result. When
			// the bank state holds a B21 access, the check is made against that access, otherwise
			// a general check is used; the item title is passed to both.
			final BankAccess b21zugang = SessionManager.getInstance().bankState().getB21Zugang();
			boolean error;
			if (b21zugang != null) {
				error = !TanAvailabilityChecker.checkAccountTanAvailable(this, item.getTitle().toString(), b21zugang);
			} else {
				error = !TanAvailabilityChecker.checkTanAvailable(this, item.getTitle().toString());
			}
			// The IDs match those added in onCreateOptionsMenuBase: 0 buy, 1 sell, 2 limit.
			switch (item.getItemId()) {
			case 0:
				// Kaufen
				if (!error) {
					// Buying goes to NGHinweisActivity only when isDorvanorRequirementsMet is true
					// and isConsentGiven is false. In every other case the ordering fragment
					// opens; the last create argument is false here and true for selling.
					final boolean skipAdvertising = DepotSession.getInstance().isDorvanorRequirementsMet();
					final boolean accountsLoaded = DepotSession.getInstance().isConsentGiven();
					if (skipAdvertising && !accountsLoaded) {
						navigateTo(NGHinweisActivity.class);
					} else {
						showFragmentWithArgs(NGOrderingFragment.class, 0,
								OrderRequest.create(new OrderRequest.InstrumentRef(security.getBezeichnung(), security.getIsin(), security.getWkn()), false),
								null, -1);
					}
				}
				break;
			case 1:
				// verkaufen
				if (!error) {
					showFragmentWithArgs(NGOrderingFragment.class, 0,
							OrderRequest.create(new OrderRequest.InstrumentRef(security.getBezeichnung(), security.getIsin(), security.getWkn()), true),
							null, -1);
				}
				break;
			// The limit screen needs a WatchedSecurity, which is looked up by WKN in
			// InstrumentCache.
			case 2:
				// Notizlimit
				final WatchedSecurity instrument = InstrumentCache.INSTANCE.getByWkn(security.getWkn());

				if (instrument != null) {
					openFragmentWithArg(NGNotizLimitMasterFragment.class, 0,
							new NGNotizLimitMasterFragment.MasterArgs(instrument), BackStackPolicy.Mode.ADD);
				} else {
					// If the instrument is not cached, the factsheet is loaded asynchronously and
					// the flow continues in onOrderResult or onOrderStatus.
					loadFactsheetByIsin(security.getIsin());
				}
				break;
			default:
				// Unknown IDs return false so that other handlers can process them.
				return false;
			}

			return true;
		}

		@Override
		public void onAccountSelected(final BankContract selectedAccount) {
			// An account change only refreshes the page.
			refresh(false);
		}

		@Override
		public boolean onCreateOptionsMenuBase(final Menu menu, final MenuInflater inflater) {
			// Buy and sell appear only with order permission; the limit item is always added.
			if (DepotSelection.hasOrderPermission()) {
				menu.add(0, 0, 1001, R.string.menu_item_kaufen);
				menu.add(0, 1, 1002, R.string.menu_item_verkaufen);
			}
			menu.add(0, 2, 1003, R.string.notiz_limit_title);

			return true;
		}

		@Override
		public void onOrderResult(FactsheetResponse responseData, boolean factsheetRequested) {
			// Builds the limit screen's arguments from the loaded factsheet's arbitrage id,
			// instrument id and WKN instead of from a cached instrument.
			SecurityQuote factsheet = responseData.getFactsheet(true);
			Class masterFragmentClass = NGNotizLimitMasterFragment.class;
			openFragmentWithArg(masterFragmentClass, 0,
					new NGNotizLimitMasterFragment.MasterArgs(factsheet.getArbitrageId(), factsheet.getInstrumentId(), factsheet.getWkn()),
					BackStackPolicy.Mode.ADD);
		}

		@Override
		public void onOrderStatus(FactsheetRequest requestData, FactsheetResponse responseData, boolean factsheetRequested) {
			// Closing the info dialog hides the progress indicator and refreshes the page.
			DialogInterface.OnClickListener callback = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					NGDepotbestandDetailsFragment.this.getDelegate().setProgressShown(false);
					NGDepotbestandDetailsFragment.this.getDelegate().refresh(true);
				}
			};
			showInfoDialog(getString(R.string.no_factsheet_no_limit), callback);
		}

		private void loadFactsheetByIsin(String isin) {
			Caller caller = ServiceProvider.getInstance().getFactsheetCaller();
			// With a null ISIN no request is built, and an error dialog appears instead of a
			// network call.
			FactsheetRequest req = isin != null ? new FactsheetRequest(null, isin) : null;
			if (req != null) {
				// This page is passed to OrderRequestTask for both callbacks with the flag set to
				// true; the progress text shows while the request runs.
				enqueueRequest(caller, req, new OrderRequestTask(this, this, true, req), getString(R.string.progress_lade_factsheet), true, true);
			} else {
				showErrorDialog(getString(R.string.suche_no_isin_iid), null);
			}
		}

	}

	@Override
	public NGAbstractContentFragment<DepotPosition, DepotPosition>.ContentPage createFragmentDelegate() {
		// Each call creates a new page bound to this fragment instance.
		return (this.new BestandContent());
	}


}
