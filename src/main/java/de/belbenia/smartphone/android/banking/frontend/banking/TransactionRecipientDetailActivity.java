/*
 * Hosts a tabbed screen for choosing how the recipient of the current TransferDraft is entered,
 * adding one tab per entry fragment that the draft allows. RecipientTabsController builds the tabs
 * in onCreateScreen and selects the initial tab on the first resume, using the saved tag or one
 * derived from the draft. Each RecipientTab intercepts user tab switches and shows a confirmation
 * dialog when the shown tab's delegate already holds input. TabChangeDialogListener then either
 * resets the draft and completes the switch, or selects the previous tab again. The shared flags
 * building, selectingTab, tabSwitchConfirmed and reselecting tell onTabSelected and
 * onTabReselected which of these cases is running.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import de.belbenia.smartphone.android.banking.model.TransferDraft;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityWindowUtils;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentHostActivity;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentNavigation;
import de.sparda.banking.privat.R;

import app.dialog.messages.ButtonBar;
import app.dialog.messages.ResultCode;
import app.log.AppLogFacade;
import app.main.BankingApplication;
import app.strings.NativeBridge;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class TransactionRecipientDetailActivity extends FragmentHostActivity<Serializable, TransactionRecipientDetailActivity.RecipientDetailState> {

	/**
	 * Serializable screen state holding the draft being edited and the tag of the selected tab; a
	 * non-null tag is kept by selectInitialTab instead of deriving a new one.
	 */
	static final class RecipientDetailState implements Serializable {

		private static final long serialVersionUID = 1L;

		private TransferDraft transactionModel;

		private String selectedTab;

		private RecipientDetailState() {
			// Binds to the draft instance that is current when the state is created.
			transactionModel = TransferDraft.getCurrentInstance();
		}

	}

	private final class RecipientTabsController extends Delegate {

		private final class RecipientTab<T extends Fragment> extends FragmentNavigation.FragmentTab<T> {

			/**
			 * Built with this tab, so the confirm branch of the dialog reselects this same tab.
			 */
			private final TabChangeDialogListener confirmListener;

			/**
			 * The tab the user tapped, kept while the dialog is open and passed to selectTab by
			 * reselect.
			 */
			private ActionBar.Tab pendingTab;

			private boolean reselecting;

			private RecipientTab(String tag, int idRes, Class<T> cls) {
				super(TransactionRecipientDetailActivity.this, tag, idRes, cls, RecipientTabsController.this);
				this.confirmListener = new TabChangeDialogListener(this);
			}

			/**
			 * True when this tab's fragment has a DetailDelegate whose canRefresh is true, which
			 * means a switch would drop entered data; false when there is no fragment or no such
			 * delegate.
			 */
			private boolean isDetailValid() {
				StatefulRecipientDetailFragment.DetailDelegate dc = getDetailController();
				return dc != null && dc.canRefresh();
			}

			@Override
			public void onTabSelected(ActionBar.Tab tab, androidx.fragment.app.FragmentTransaction ft) {
				if (tabSwitchConfirmed) {
					// Rückwahl nach abgebrochenem Tabwechsel, keine erneute Abfrage
					tabSwitchConfirmed = false;
				} else if (building || selectingTab) {
					// Initialisierung, erstmalig auswählen und erst danach abfragen
					firstTab = this;
					super.onTabSelected(tab, ft);
				} else {
					View view = TransactionRecipientDetailActivity.this.getCurrentFocus();
					if (view != null) {
						ActivityWindowUtils.hideKeyboard(RecipientTabsController.this.getActivity(), view);
					}
					// Outside initialisation firstTab is the tab currently shown, so the dialog
					// appears only when that tab holds input.
					if (firstTab != null && firstTab.isDetailValid()) {
						// Eingaben nochmal abfragen
						pendingTab = tab;
						RecipientTabsController.this.showDialog(RecipientTabsController.this.getString(R.string.transaction_recipient_tab_change_title),
												RecipientTabsController.this.getString(R.string.transaction_recipient_tab_change_message),
												RecipientTabsController.this.getString(R.string.transaction_recipient_tab_change_confirm), null,
												RecipientTabsController.this.getString(R.string.transaction_recipient_tab_change_cancel),
												confirmListener);
					} else {
						// Nothing to lose, so the switch happens at once: this tab becomes
						// current, its delegate (if it exists yet) is marked for refresh, and its
						// tag is stored so a later cancel or restore can find it.
						firstTab = this;
						StatefulRecipientDetailFragment.DetailDelegate dc = getDetailController();
						if (dc != null) {
							dc.markRefreshPending();
						}
						RecipientTabsController.this.getModel().selectedTab = getTag();
						super.onTabSelected(tab, ft);
					}
				}
			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, androidx.fragment.app.FragmentTransaction ft) {
				// Reached through reselect after a confirmed dialog: onTabSelected skipped super
				// for the pending tab, so selectTab on it arrives here, and the flag confines the
				// real switch to that call; a plain user reselect does nothing.
				if (reselecting) {
					// beim erneuten Auswählen nach Dialog, keine Überprüfung mehr
					firstTab = this;
					RecipientTabsController.this.getModel().selectedTab = getTag();
					super.onTabSelected(tab, ft);
				}
			}

			/**
			 * Resolves the delegate through the tab's fragment; returns null if the fragment is
			 * missing, is not a BaseFragment, or has another delegate type.
			 */
			public StatefulRecipientDetailFragment.DetailDelegate getDetailController() {
				Fragment f = getFragment();
				if (f instanceof BaseFragment) {
					@SuppressWarnings({"unchecked", "rawtypes"})
					FragmentDelegate d = ((BaseFragment) f).getDelegate();
					if (d instanceof StatefulRecipientDetailFragment.DetailDelegate) {
						return (StatefulRecipientDetailFragment.DetailDelegate) d;
					}
				}
				return null;
			}

			/**
			 * reselecting is true only for the duration of this call, so onTabReselected bypasses the check
			 * only then.
			 */
			public void reselect() {
				reselecting = true;
				TransactionRecipientDetailActivity.this.getSupportActionBar().selectTab(pendingTab);
				reselecting = false;
			}
		}

		private final class TabChangeDialogListener implements DialogInterface.OnClickListener {

			private final RecipientTab<?> tab;

			private TabChangeDialogListener(RecipientTab<?> tab) {
				this.tab = tab;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirm resets the draft, then completes the pending switch; reselect has made
				// firstTab the new tab, so it is the new tab's delegate that gets marked for
				// refresh.
				if (which == DialogInterface.BUTTON_POSITIVE) { // ja
					// zurücksetzen
					RecipientTabsController.this.getModel().transactionModel.reset(false);
					tab.reselect();
					StatefulRecipientDetailFragment.DetailDelegate dc = firstTab.getDetailController();
					if (dc != null) {
						dc.markRefreshPending();
					}
				} else {
					// abbrechen, aber markieren, damit der Dialog nicht nochmal kommt
					tabSwitchConfirmed = true;
					// The stored tag still names the tab that was left; tabSwitchConfirmed makes
					// the resulting onTabSelected skip the dialog.
					String newTag = RecipientTabsController.this.getModel().selectedTab;
					TransactionRecipientDetailActivity.this.getSupportActionBar().selectTab(tabs.get(newTag));
				}
			}
		}

		/**
		 * Back clears partial recipient data and unmasks; next finishes with a result only when it
		 * is allowed.
		 */
		private final class WizardButtonListener implements ButtonBar.ButtonBarListener {

			@Override
			public void onLeftClick() {
				TransferDraft.PartyData recipient = TransferDraft.getCurrentInstance().getEmpfaenger();
				// A recipient without BIC loses its IBAN and name as well.
				if (recipient != null && recipient.getBic() == null) {
					recipient.setIban(null);
					recipient.setName(null);
				}
				RecipientTabsController.this.setMasked(false);
			}

			@Override
			public void onRightClick() {
				// No tab was ever created, so nothing can be validated: the screen ends with
				// RESULT_NOK and an error is logged.
				if (firstTab == null) {
					RecipientTabsController.this.setResult(ResultCode.RESULT_NOK, (Serializable) null);
					RecipientTabsController.this.setMasked(false);
					AppLogFacade.logError(WizardButtonListener.class.getName(), NativeBridge.a(18065));
					return;
				}
				StatefulRecipientDetailFragment.DetailDelegate dc = firstTab.getDetailController();
				// If the delegate is missing or the model is invalid, no result is set and the
				// screen stays open.
				if (dc != null && dc.isModelValid()) {
					RecipientTabsController.this.setResult(ResultCode.RESULT_OK, (Serializable) null);
					RecipientTabsController.this.setMasked(false);
				}
			}
		}

		private boolean tabSwitchConfirmed;

		/**
		 * Set by createTab to the first created tab, then moved to each tab that becomes shown.
		 */
		private RecipientTab<?> firstTab;

		/**
		 * Tag to action bar tab in insertion order, so the first key is the first tab added and
		 * serves as the default.
		 */
		private Map<String, ActionBar.Tab> tabs;

		/**
		 * building is true only while tabs are added, and selectingTab only during
		 * selectInitialTab; both make onTabSelected accept without asking.
		 */
		private boolean restorePending, building, selectingTab;

		private RecipientTabsController() {
			super(BankingApplication.lifecycleCallbacks);
			tabs = new LinkedHashMap<>();
			forwardResult(R.id.tabcontent, null, true);
		}

		/**
		 * Decides whether the private-transaction tab is added: the draft must be neither a
		 * standing order nor a template and must have private transactions available.
		 */
		private boolean checkPendingNavigation() {
			TransferDraft banküberweisung = getModel().transactionModel;
			return !banküberweisung.isStandingOrder()
					&& !banküberweisung.isTemplate(true)
					&& banküberweisung.isPrivateTransactionAvailable();
		}

		/**
		 * Decides whether the SEPA tab is added: templates and drafts without an account use
		 * isSepaPayment, while drafts with an account use isIbanBICAvailable.
		 */
		private boolean takePendingNavigation() {
			TransferDraft banküberweisung = getModel().transactionModel;
			if(banküberweisung.isTemplate(true)) {
				return banküberweisung.isSepaPayment();
			}
			if(banküberweisung.getAccount() != null) {
				return	banküberweisung.isIbanBICAvailable();
			}
			return banküberweisung.isSepaPayment();
		}

		/**
		 * Keeps a restored tag; otherwise one tab gives that tab, a private transaction or a
		 * specified IBAN/BIC gives a fixed tag, and anything else gives the first tab. For
		 * example, with two tabs and a draft that has neither, selectedTab becomes the first key
		 * and selectTab is not called, so the action bar keeps its own first selection.
		 */
		private void selectInitialTab() {
			RecipientDetailState state = getModel();
			TransferDraft banküberweisung = state.transactionModel;
			boolean selected = true;
			if (state.selectedTab == null) {
				// else Wiederherstellung
				if(tabs.size() ==1) {
					selected = false;
					state.selectedTab = tabs.keySet().iterator().next();
				}else if (banküberweisung.isPrivateTransaction()) {
					state.selectedTab = NativeBridge.a(4029);
				} else if (banküberweisung.isIbanBicSpecified()) {
					state.selectedTab = NativeBridge.a(4030);
				} else {
					selected = false;
					if (tabs.size() > 0) {
						state.selectedTab = tabs.keySet().iterator().next();
					}
				}
			}
			if (selected) {
				TransactionRecipientDetailActivity.this.getSupportActionBar().selectTab(tabs.get(state.selectedTab));
			}
		}

		@Override
		public RecipientDetailState createModel() {
			return new RecipientDetailState();
		}

		@Override
		public void onResumeHook() {
			super.onResumeHook();
			// Runs once after onCreateScreen has set restorePending.
			if (restorePending) {
				restorePending = false;
				selectingTab = true;
				selectInitialTab();
				selectingTab = false;
			}
		}

		@Override
		public void onCreateScreen(Bundle savedInstanceState) {
			setContentLayout(R.layout.transaction_recipient_main);
			super.onCreateScreen(savedInstanceState);
			updateActionBar(true);
			// building brackets createTab so that the onTabSelected calls during creation only record
			// firstTab.
			building = true;
			if (takePendingNavigation()) {
				String title = getString(R.string.transaction_recipient_detail_sepa_title);
				String tag = NativeBridge.a(4031);
				tabs.put(tag, createTab(title, tag, TransactionRecipientDetailSepaActivity.class, null));
			}
			if (checkPendingNavigation()) {
				String title = getString(R.string.transaction_recipient_detail_private_transaction_title);
				String tag = NativeBridge.a(4032);
				tabs.put(tag, createTab(title, tag, TransactionRecipientDetailPrivateTransactionActivity.class, null));
			}
			building = false;
			// Defers the initial selection to onResumeHook, after the tabs exist.
			restorePending = true;
			ButtonBar.create(TransactionRecipientDetailActivity.this, this, R.string.wizard_page_button_back, R.string.wizard_page_button_next, new WizardButtonListener());
		}

		@Override
		public FragmentNavigation.FragmentTab createTab(String tag, int idRes, Class cls) {
			RecipientTab t = new RecipientTab<>(tag, idRes, cls);
			if (firstTab == null) {
				firstTab = t;
			}
			return t;
		}
	}

	@Override
	public RecipientTabsController createActivityDelegate() {
		return new RecipientTabsController();
	}

}
