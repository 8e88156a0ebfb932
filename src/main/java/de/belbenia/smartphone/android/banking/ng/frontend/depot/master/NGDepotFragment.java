/*
 * Runs the depot screen as a two-page pager, with depot positions first and transactions second.
 * Loading is a chain of requests: the depot request, sent after a permission check, feeds
 * addResultListener, which stores the summary and asks for notes and price alarms. When those
 * arrive, onInstrumentsLoaded fills InstrumentCache, and updateSections builds the sections and
 * asks for transactions. DepotTransactionLoader then calls showTransactions. The stored depot
 * summary is shared state that updateSections reads, so it must be set before that call.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.depot.master;

import app.response.ResultListResponse;

import app.depot.request.DepotPositionQuery;

import app.depot.request.DepotQuery;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.Permission;
import de.belbenia.smartphone.android.banking.ng.frontend.common.DepotSelection;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.control.base.ControlPagerAdapter;
import de.belbenia.smartphone.android.common.frontend.control.base.PagerFactory;
import de.belbenia.smartphone.android.common.frontend.control.base.ViewControl;
import de.sparda.banking.privat.R;

import app.depot.session.DepotSession;
import app.dialog.task.BankingTask;
import app.http.caller.Caller;
import app.instrument.cache.InstrumentCache;
import app.instrument.cache.InstrumentLoadTask;
import app.instrument.cache.InstrumentSource;
import app.market.model.DepotPosition;
import app.market.model.DepotSummary;
import app.market.model.DepotTransaction;
import app.market.model.WatchedSecurity;
import app.ui.adapter2.ArrayPicker;
import app.ui.adapter2.SectionedAdapter;
import app.depot.request.NoteAlarmRequest;
import app.response.DepotResponse;
import app.response.DepotTransactionsResponse;

import java.io.Serializable;

public class NGDepotFragment extends NGAbstractContentFragment<Serializable, Void> {
	@Override
	public DepotContent createFragmentDelegate() {
		return (new DepotContent());
	}

	/**
	 * An inner class, so it can use the outer fragment for strings and as owner of the adapters;
	 * it also serves as the InstrumentSource for the note and alarm task.
	 */
	class DepotContent extends NGAbstractContentFragment<Serializable, Void>.ContentPage implements InstrumentSource {
		/**
		 * Last depot summary passed to addResultListener; read by updateSections.
		 */
		private DepotSummary depot;
		private ControlPagerAdapter<ViewControl> listControl;
		/**
		 * Each request has a caller from ServiceProvider paired with a task that handles its
		 * result; all six are set in bindContent.
		 */
		private Caller<DepotQuery, DepotResponse, Void> depotPositionLoaderRef;
		private BankingTask<DepotQuery, DepotResponse, Void> positionLoaderCallbacks;
		private Caller<DepotPositionQuery, DepotTransactionsResponse, Void> depotDataLoaderRef;
		private BankingTask<DepotPositionQuery, DepotTransactionsResponse, Void> depotDataLoaderCallbacks;
		private Caller<NoteAlarmRequest, ResultListResponse, Void> notizLoaderRef;
		private BankingTask<NoteAlarmRequest, ResultListResponse, Void> notizLoaderCallbacks;
		private SectionedAdapter<DepotSection, Object> sectionAdapter;
		private ArrayPicker<DepotTransaction> transactionAdapter;

		public DepotContent() {
			super(NGDepotFragment.this, R.layout.default_paging, true, true, true);
		}

		@Override
		public void bindContent(View fragmentView, Bundle savedInstanceState) {
			// Callers and tasks are created before anything that may enqueue a request, since
			// onAccountSelected at the end of this method uses them.
			depotPositionLoaderRef = ServiceProvider.getInstance().getDepotPositionCaller();
			notizLoaderRef = ServiceProvider.getInstance().getNoteAlarmCaller();
			depotDataLoaderRef = ServiceProvider.getInstance().getDepotTransactionsCaller();
			positionLoaderCallbacks = new DepotPositionLoader(this);
			notizLoaderCallbacks = new InstrumentLoadTask(this);
			depotDataLoaderCallbacks = new DepotTransactionLoader(this);
			
			// This is a local variable, not the field; the field is set only through
			// addResultListener.
			DepotSummary depot = null;

			// init adapters
			sectionAdapter = new DepotSectionAdapter(NGDepotFragment.this, null);
			// Both adapters are made before the permission check below, because
			// checkDepotPermission clears them when access is missing; the transaction list starts
			// out with an empty array.
			transactionAdapter = new DepotTransactionAdapter(NGDepotFragment.this, new DepotTransaction[0]);

			// init listcontrol
			listControl = PagerFactory.createPager(fragmentView);
			// Pages are added in this order, so the position list is the first page and the
			// transaction list the second.
			listControl.addItem(new DepotPositionListControl(this, sectionAdapter));
			listControl.addItem(new DepotTransactionListControl(this, transactionAdapter));

			// load initial data

			if (DepotSession.getInstance().getCurrentPosition() != null) {
				depot = DepotSession.getInstance().getCurrentPosition().getDepotbestand();
			}
			// A depot cached in DepotSession is reused only if the current account still has the
			// depot permission. Without a cached depot it is loaded through onAccountSelected,
			// which checks the permission before requesting.
			if (depot == null) {
				onAccountSelected(DepotSelection.currentAccount());
			} else if (checkDepotPermission(DepotSelection.currentAccount())) {
				addResultListener(depot);
			}
		}

		public void refreshSections() {
			sectionAdapter.notifyDataSetChanged();
		}

		private boolean checkDepotPermission(BankContract account) {
			// Without DEPOTBESTAND both lists are emptied and an error dialog is shown, so a
			// failed check also wipes data shown for a previous account.
			if (!account.hasPermission(Permission.DEPOTBESTAND)) {
				sectionAdapter.setSections((DepotSection[]) null);
				sectionAdapter.notifyDataSetChanged();
				transactionAdapter.setItems(null, (String) null);
				transactionAdapter.notifyDataSetChanged();
				showErrorDialog(NGDepotFragment.this.getString(R.string.depotbestand_disabled), (DialogInterface.OnClickListener) null);
				return false;
			}
			return true;
		}

		public void updateSections() {

			DepotPosition[] positions = depot.getDepotPositionen();
			// The summary section gets the depot only when there is at least one position;
			// otherwise it gets null and has zero rows. For three positions this gives one summary
			// row and three position rows sorted by name.
			DepotSection[] data = new DepotSection[] { new DepotSection(NGDepotFragment.this.getString(R.string.depotbewertung_header), (positions.length > 0) ? depot : null),
					new DepotSection(NGDepotFragment.this.getString(R.string.depotbestand_header), positions) };

			sectionAdapter.setSections(data);
			sectionAdapter.notifyDataSetChanged();
			// Transactions are requested only after the sections are built, using the number of
			// the currently selected account.
			enqueueRequest(depotDataLoaderRef, new DepotPositionQuery(DepotSelection.currentAccount().getNummer()), depotDataLoaderCallbacks, NGDepotFragment.this.getString(R.string.progress_lade_depotdaten), true, true);
		}

		@Override
		public void onResumeHook() {
			super.onResumeHook();
			// Re-binds the section rows on resume, so reminder indicators follow the current
			// InstrumentCache.
			refreshSections();
		}

		@Override
		public void onAccountSelected(BankContract account) {
			if (checkDepotPermission(account)) {
				enqueueRequest(depotPositionLoaderRef, new DepotQuery(account.getNummer()), positionLoaderCallbacks, NGDepotFragment.this.getString(R.string.progress_lade_depotdaten), false, true);
			}
		}

		public void addResultListener(DepotSummary depot) {
			// Stored before the note request is sent, because updateSections reads this field once
			// that request finishes.
			this.depot = depot;

			DepotPosition[] positionen = depot.getDepotPositionen();
			// load notes and price alarms for the depot's securities
			enqueueRequest(notizLoaderRef, new NoteAlarmRequest(), notizLoaderCallbacks, NGDepotFragment.this.getString(R.string.progress_lade_notiz_kursalarm), true, true);
		}

		public void showTransactions(DepotTransaction[] data) {

			transactionAdapter.setItems(data, NGDepotFragment.this.getString(R.string.depotumsaetze_header));
			transactionAdapter.notifyDataSetChanged();
		}

		@Override
		public void onInstrumentsLoaded(WatchedSecurity[] transactions) {

			// The cache is filled before updateSections, since binding position rows looks up each
			// security in it.
			InstrumentCache.INSTANCE.load(transactions);
			updateSections();
		}

		@Override
		public ScreenDelegate<?, ?> getInstrumentLoadActivity() {
			return this;
		}
	}
}
