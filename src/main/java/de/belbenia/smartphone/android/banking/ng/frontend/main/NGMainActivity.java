/*
 * Hosts the main tabbed screen. Tabs for NGBrokerageFragment, NGDepotFragment, NGNewsFragment,
 * NGNotizFragment, an optional NGHandelsangebotFragment and NGWatchlistFragment are registered
 * with BackStackPolicy.Mode.CLEAR. createModel copies the launch arguments into a serializable
 * MainState, and onCreate builds the tabs and picks a start tab. onResumeHook then consumes at
 * most one pending action per resume and clears its flag so it does not fire again. A static field
 * exposes the host to other code while the screen is resumed.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.ng.frontend.brokerage.overview.NGBrokerageFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.common.DepotSelection;
import de.belbenia.smartphone.android.banking.ng.frontend.depot.master.NGDepotFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.handelsangebot.overview.NGHandelsangebotFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.news.overview.NGNewsFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.notiz.overview.NGNotizFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.orderbuch.overview.NGOrderbuchFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.watchlist.overview.NGWatchlistFragment;
import de.belbenia.smartphone.android.banking.ng.ui.landingpage.NGZustimmungActivity;
import de.belbenia.smartphone.android.common.frontend.activity.AbstractFragmentHostFragment;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.brokerage.session.BrokerageNavigator;

import java.io.Serializable;

import app.strings.NativeBridge;

public class NGMainActivity extends AbstractFragmentHostFragment<NGMainActivity.MainArguments, NGMainActivity.MainState> {

	/**
	 * Launch arguments for the main screen. Each constructor sets only its own fields and leaves
	 * the rest at false or null.
	 */
	public static final class MainArguments implements Serializable {

		private String depotId;
		private boolean showDepot;
		private boolean showOrderbook;
		private boolean showZustimmung;
		private String pdfZustimmung;


		/**
		 * Leaves showDepot and showZustimmung false and pdfZustimmung null.
		 */
		public MainArguments(String depotId, boolean showOrderbook) {
			this.depotId = depotId;
			this.showOrderbook = showOrderbook;
		}
		
		/**
		 * depotId stays null, so onCreate picks tab 0. On resume, showDepot opens NGDepotFragment
		 * instead.
		 */
		public MainArguments(boolean showDepot) {
			this.showDepot = showDepot;
		}

		public MainArguments(String depotId, boolean showOrderbook, boolean showZustimmung, boolean showDepot, String pdfZustimmung) {
			this.depotId = depotId;
			this.showOrderbook = showOrderbook;
			this.showDepot = showDepot;
			this.showZustimmung = showZustimmung;
			this.pdfZustimmung = pdfZustimmung;
		}

		public static String getDepotId(MainArguments parent) {
			return parent.depotId;
		}

		public static boolean isShowOrderbook(MainArguments parent) {
			return parent.showOrderbook;
		}

		public static boolean isShowDepot(MainArguments parent) {
			return parent.showDepot;
		}

		public static boolean isShowZustimmung(MainArguments state) {
			return state.showZustimmung;
		}
		
		public static String getPdfZustimmung(MainArguments state) {
			return state.pdfZustimmung;
		}
	}

	/**
	 * Mutable screen state that onResumeHook reads and clears. It is filled from MainArguments
	 * only when createModel runs.
	 */
	static final class MainState implements Serializable {

		private static final long serialVersionUID = 1L;
		private boolean showOrderbook;
		private boolean showDepot;
		/**
		 * A value of -1 means no choice has been made yet. onCreate assigns 0 or 1 only while the
		 * value is negative, so an earlier choice survives. onResumeHook resets the value to -1
		 * after selecting a tab.
		 */
		private int selectTabOnResume = -1;
		private boolean showZustimmung;
		private String pdfZustimmung;

		private MainState() {
		}
	}

	private final class MainHost extends AbstractFragmentHostFragment<NGMainActivity.MainArguments, NGMainActivity.MainState>.HostDelegate {

		private MainHost() {
			super(BankingApplication.lifecycleCallbacks);
			deliverResult(R.id.tabcontent, null, true);
		}

		/**
		 * Copies the flags and the PDF value but not depotId, which onCreate reads straight from
		 * the arguments. With no arguments, every flag stays false and pdfZustimmung stays null.
		 */
		@Override
		public MainState createModel() {
			MainState result = new MainState();
			MainArguments parent = getParams();
			if (parent != null) {
				result.showOrderbook = MainArguments.isShowOrderbook(parent);
				result.showDepot = MainArguments.isShowDepot(parent);
				result.showZustimmung = MainArguments.isShowZustimmung(parent);
				result.pdfZustimmung = MainArguments.getPdfZustimmung(parent);
			}
			return result;
		}
		
		@Override
		public Boolean getNavigationResult() {
			return null;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			MainArguments args = (MainArguments) getParams();
			// When there is no argument object, a null depot id is passed to DepotSelection.
			DepotSelection.init(this, args == null ? null : MainArguments.getDepotId(args));
			inflateView(R.layout.ng_main);
			super.onCreate(savedInstanceState);

			// Queried on each onCreate. The answer decides whether the NGHandelsangebotFragment
			// tab exists, and so shifts the position of the last tab.
			boolean hasHandelsangebot = BankingFacade.getInstance().isHandelsangebotAvailable();

			ActionBar mActionBar = initActionBar(false);
			// Tab positions follow this call order: brokerage at 0 and depot at 1, the two indices
			// that selectTabOnResume relies on.
			beginTransaction(mActionBar, NativeBridge.a(12717), NativeBridge.a(12718), NGBrokerageFragment.class, BackStackPolicy.Mode.CLEAR);
			beginTransaction(mActionBar, NativeBridge.a(12719), NativeBridge.a(12720), NGDepotFragment.class, BackStackPolicy.Mode.CLEAR);
			beginTransaction(mActionBar, NativeBridge.a(12721), NativeBridge.a(12722), NGNewsFragment.class, BackStackPolicy.Mode.CLEAR);
			beginTransaction(mActionBar, NativeBridge.a(12723), NativeBridge.a(12724), NGNotizFragment.class, BackStackPolicy.Mode.CLEAR);
			if (hasHandelsangebot) {
				beginTransaction(mActionBar, NativeBridge.a(12725), NativeBridge.a(12726), NGHandelsangebotFragment.class, BackStackPolicy.Mode.CLEAR);
			}
			beginTransaction(mActionBar, NativeBridge.a(12727), NativeBridge.a(12728), NGWatchlistFragment.class, BackStackPolicy.Mode.CLEAR);
			
			MainState state = getModel();
			// Example: arguments with a depot id and no earlier choice give 1, so the depot tab is
			// selected on resume. Without a depot id the value is 0, and onResumeHook does nothing
			// with it because it only acts on values above 0.
			if (state.selectTabOnResume < 0) {
				if (args != null && MainArguments.getDepotId(args) != null) {
					state.selectTabOnResume = 1; // select depot
				}
				else {
					state.selectTabOnResume = 0; // select brokerage
				}
			}
		}

		@Override
		public void onResumeHook() {
			// The current host is published only for the duration of the resume; onStopped
			// clears it again.
			NGMainActivity.setCurrentHost(this);
			MainState state = getModel();
			// Only one branch runs per resume, in this priority order, and each branch clears its
			// flag first. A pending tab selection therefore waits for a later resume whenever an
			// earlier branch fires.
			if (state.showZustimmung) {
				state.showZustimmung = false;
				// The intent is built from the stored PDF value and the brokerage navigator.
				// setClass then targets NGZustimmungActivity explicitly.
				Intent zustimmungIntent = NGZustimmungActivity.createIntent(state.pdfZustimmung, BrokerageNavigator.getInstance());
				zustimmungIntent.setClass(getActivity(), NGZustimmungActivity.class);
				getActivity().startActivity(zustimmungIntent);
			}
			else if (state.showDepot) {
				state.showDepot = false;
				showFragment(NGDepotFragment.class, 0, null, -1);
			}
			else if (state.showOrderbook) {
				state.showOrderbook = false;
				showFragment(NGOrderbuchFragment.class, 0, null, -1);
			}
			else if (state.selectTabOnResume > 0) {
				// Casts the hosting activity to AppCompatActivity to reach the support action bar.
				// Then it selects the tab at the stored index and resets the index so the
				// selection is not repeated.
				ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
				actionBar.selectTab(actionBar.getTabAt(state.selectTabOnResume));
				state.selectTabOnResume = -1;
			}
		}

		@Override
		public void onStopped() {
			NGMainActivity.setCurrentHost(null);
		}

	}

	/**
	 * Non-null only between onResumeHook and onStopped.
	 */
	private static MainHost currentHost;

	/**
	 * Exposes the host only through the ScreenDelegate interface, for callers outside this class.
	 */
	public static ScreenDelegate<?, ?> getCurrentHost() {
		return currentHost;
	}

	public static MainHost setCurrentHost(MainHost host) {
		return currentHost = host;
	}

	/**
	 * Each call creates a new host. Its constructor calls deliverResult for the tabcontent
	 * container.
	 */
	@Override
	public MainHost createFragmentDelegate() {
		return new MainHost();
	}
}
