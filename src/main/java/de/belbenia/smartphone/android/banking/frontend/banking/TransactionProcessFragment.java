/*
 * Routes the start of a transfer or standing-order entry to an account. The presenter first tries
 * to derive an account key from the given parameters and checks that a TAN is available. It then
 * opens TransactionFragment for that account or lets the user pick one. Without a usable key, it
 * loads accounts from the service or reuses cached ones, and processAccounts chooses between
 * opening directly, account selection and an info dialog. Navigation only happens while resumed,
 * so a chosen key or a pending selection is parked in presenter fields and consumed by
 * onResumeHook. Abort paths remove the mask and, when a menu entry is set, cancel MainActivity's
 * pending result.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import de.belbenia.smartphone.android.banking.frontend.common.AccountSelectionActivity;
import de.belbenia.smartphone.android.banking.frontend.common.RestrictedFunctionAuth;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.frontend.user.MenuEntry;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.banking.model.StandingOrder;
import de.belbenia.smartphone.android.banking.model.TransferOrder;
import de.belbenia.smartphone.android.banking.model.TransferTemplate;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.banking.request.TemplateRequest;
import app.banking.order.PersonListHolder;
import app.session.SessionManager;
import app.bank.setup.TanAvailabilityChecker;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.dialog.task.BankingTask;
import app.http.caller.Request;
import app.http.caller.Caller;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.ArrayUtils;

public final class TransactionProcessFragment extends BaseFragment<TransactionProcessFragment.TransactionParams, Void> {
	/**
	 * Each constructor fills only the fields for one kind of start (menu entry, shortcut,
	 * template, existing transfer with date, standing order). The rest stay null or false, and
	 * openTransaction picks its arguments by which fields are set.
	 */
	public static class TransactionParams implements Serializable {
		private MenuEntry user;
		private boolean immediate;
		private boolean scanToBank;
		private StandingOrder payment;
		private TransferOrder transaction;
		private Date date;
		/**
		 * Despite its name this holds a TransferTemplate. If the template's assignment is not
		 * linked to an account, it is linked after account selection and sent with a
		 * TemplateRequest.
		 */
		private TransferTemplate standingOrder;
		private boolean readOnly;
		private String accountKey;
		private boolean fromShortcut;

		public TransactionParams() {
		}

		public TransactionParams(boolean readOnly, String accountKey) {
			this.readOnly = readOnly;
			this.accountKey = accountKey;
		}
		
		public TransactionParams(MenuEntry user, boolean immediate, boolean scanToBank) {
			this.user = user;
			this.immediate = immediate;
			this.scanToBank = scanToBank;
		}
		
		public TransactionParams(String accountKey) {
			this.accountKey = accountKey;
		}
		
		public TransactionParams(String accountKey, boolean fromShortcut) {
			this(accountKey);
			this.fromShortcut = fromShortcut;
		}

		public TransactionParams(String accountKey, TransferTemplate standingOrder) {
			this(accountKey);
			this.standingOrder = standingOrder; 
		}
		
		public TransactionParams(String accountKey, TransferOrder transaction, Date date) {
			this.accountKey = accountKey;
			this.transaction = transaction;
			this.date = date;
		}
		
		public TransactionParams(String accountKey, StandingOrder payment) {
			this.accountKey = accountKey;
			this.payment = payment;
		}
		
		public TransactionParams(String accountKey, StandingOrder payment, boolean fromShortcut) {
			this.accountKey = accountKey;
			this.payment = payment;
			this.fromShortcut = fromShortcut;
		}
	}

	public final class TransactionProcessPresenter extends FragmentDelegate<TransactionParams, Void> {
		/**
		 * Set when processAccounts decided on account selection while paused; onResumeHook clears
		 * it and starts the selection.
		 */
		private boolean accountSelectionPending;
		/**
		 * Account key waiting to be opened at the next resume. onResumeHook gives
		 * accountSelectionPending precedence, so a key set alongside it stays until a later
		 * resume.
		 */
		private String pendingAccountKey;
		/**
		 * Updated by onResumeHook and onPauseHook so that processAccounts only navigates while the
		 * screen is resumed.
		 */
		private boolean resumed;
		
		public TransactionProcessPresenter() {
			super(TransactionProcessFragment.this, null);
		}

		/**
		 * Requires params.standingOrder to be non-null, which onResultDelivered checks before
		 * calling. Links the template with the chosen account and enqueues a TemplateRequest on a
		 * status request, handled by TransactionProcessHandler.
		 */
		private void linkAccountAndSend(String hbciAccountKey) {
			TransactionParams params = getParams();
			BankContract account = SessionManager.getInstance().bankState().getAccount(hbciAccountKey);
			params.standingOrder.linkWithAccount(account);
			enqueueRequest(ServiceProvider.getInstance().createStatusRequest(), new TemplateRequest(params.standingOrder), null, new TransactionProcessHandler(this));
		}

		/**
		 * Builds TransactionArguments by precedence: the shortcut flag first (with a standing
		 * order it is also marked to save as template), then the template, then an existing
		 * transfer with its date, then a standing order, otherwise the menu-entry fields. For
		 * example, a shortcut start that also carries a template ignores the template.
		 */
		private void openTransaction(String hbciAccountKey) {
			TransactionParams params = getParams();
			TransactionFragment.TransactionArguments args;
			if (params != null && params.fromShortcut) {
	    		if (params.payment != null) {
					args = new TransactionFragment.TransactionArguments(hbciAccountKey, params.payment);
					args.setSaveAsTemplate(params.fromShortcut);
				} else {
					args = new TransactionFragment.TransactionArguments(hbciAccountKey, params.fromShortcut);
				}
			} else if (params != null && params.standingOrder != null) {
				args = new TransactionFragment.TransactionArguments(hbciAccountKey, params.standingOrder);
			} else if (params != null && params.transaction != null) {
				args = new TransactionFragment.TransactionArguments(hbciAccountKey, params.transaction, params.date);
			} else if (params != null && params.payment != null) {				
				args = new TransactionFragment.TransactionArguments(hbciAccountKey, params.payment);
			} else {
				args = new TransactionFragment.TransactionArguments(hbciAccountKey, params.user, params.immediate, params.scanToBank, params.readOnly);
			}
			
			// A menu-entry start sets the pending result to 0 before replacing the stack. Other
			// starts open the transaction screen for a result under
			// TRANSACTION_ACTIVITY_REQUEST_CODE.
			if (params.user != null) {
				// Always clear back stack
				MainActivity.setPendingResult(0);
				showFragment(TransactionFragment.class, 0, args, BackStackPolicy.Mode.CLEAR);
			} else {
				showFragmentWithArgs(TransactionFragment.class, 0, args, RequestCode.TRANSACTION_ACTIVITY_REQUEST_CODE, null, -1);
			}
		}
		
		/**
		 * Requests the account list from the current access's base URL with a progress message;
		 * ProcessCallback stores the result in the session before processAccounts reads it.
		 */
		private void loadAccounts() {
			SessionManager instance = SessionManager.getInstance();
			BankAccess access = instance.bankState().getCurrentAccess();
			String url = access.getBaseURL();
			
			final Caller<Void, PersonListHolder, Void> request = ServiceProvider.getInstance().createIssuerRequest(url);
			final BankingTask<Void, PersonListHolder, Void> task = new ProcessCallback();
			String message = getActivity().getString(R.string.progress_get_accounts);
			enqueueRequest(request, null, task, message, true, true);
		}
		/**
		 * On success, stores the loaded data with setBankDataAndFlag and then processes the
		 * accounts. After a run without service exception, a menu-entry start cancels its pending
		 * result and removes the mask.
		 */
		private final class ProcessCallback extends BankingTask<Void, PersonListHolder, Void> {
			private ProcessCallback() {
				super(TransactionProcessPresenter.this, true, true, BankingApplication.getLockRouter());
			}
	
			@Override
			public void onSuccessHook(Request<Void, Void> request, PersonListHolder result) {
				SessionManager.getInstance().setBankDataAndFlag(result);
	
				processAccounts();
			}
			
			@Override
			public void onFinished(Request<Void, Void> request, boolean serviceException) {
				// A service exception leaves the pending result and the mask untouched here.
				if (serviceException) {
					return;
				}
				if (TransactionProcessPresenter.this.getParams().user != null) {
					MainActivity.cancelPendingResult();
					TransactionProcessPresenter.this.setMasked(false);
				}
			}
	
		}
		/**
		 * With no filtered groups, shows an info dialog whose button unmasks. After a passed TAN
		 * check, a single account opens directly, while several lead to account selection, each
		 * deferred through the pending fields when not resumed. When confirmAccounts returns
		 * false, nothing more happens here.
		 */
		private void processAccounts() {
			AccountGroup[] accounts = getAccountGroups();
			if (ArrayUtils.isEmpty(accounts)) {
				int resId = isStandingOrder() ? R.string.no_abp_enabled_accounts : R.string.no_transaction_enabled_accounts;
				showInfoDialog(getActivity().getString(resId), new ConfirmClickListener());
			} else {
				if (confirmAccounts(accounts)) {
					String key = findSingleAccountKey(accounts, true);
					if (key != null) {
						if (resumed) {
							openTransaction(key);
						} else {
							pendingAccountKey = key;
						}
					} else if (resumed) {
						selectAccount();
					} else {
						accountSelectionPending = true;
					}
				}
			}
		}

		/**
		 * Gives a key only for exactly one group holding exactly one account. Callers here pass
		 * true, so Belbenia accounts are never rejected.
		 */
		private String findSingleAccountKey(AccountGroup[] people, boolean acceptFidcia) {
			// Example: one group with contracts [A] returns A's key; one group with [A, B], or two
			// groups, return null, which leads to account selection.
			if (people.length == 1 && people[0].getVertragsgegenstaende().length == 1) {
				BankContract baseTO = people[0].getVertragsgegenstaende()[0];
				if (acceptFidcia || !baseTO.isBelbeniaAccount()) {
					return baseTO.getAccountKey();
				}
			}
			return null;
		}
		
		private AccountGroup[] getAccountGroups() {
			TransactionParams params = getParams();
			// Filter precedence: scan-to-bank first, then CREATE_SEPA_DAU for a standing order,
			// otherwise initiator accounts for transfers.
			AccountSelectionActivity.AccountFilterType filter = params != null && params.scanToBank ? AccountSelectionActivity.AccountFilterType.SCAN_TO_BANK : isStandingOrder() ? AccountSelectionActivity.AccountFilterType.CREATE_SEPA_DAU : AccountSelectionActivity.AccountFilterType.MULTIBANKING_INITIATOR_ACCOUNT;
			return SessionManager.getInstance().bankState().getGroupedAccounts(filter.getFilter());
		}
		
		private boolean confirmAccounts(AccountGroup[] accounts) {
			String funcName = getActivity().getString(isStandingOrder() ? R.string.function_name_create_standing_order : R.string.function_name_transaction);
			final ConfirmClickListener confirmListener = new ConfirmClickListener();
			// Same split as in onCreateScreen: the general TAN check when the method above returns
			// true, otherwise a check over the given accounts.
			return allAccountsNonBelbenia(accounts) ? TanAvailabilityChecker.checkTanAvailableOrNotify(this, funcName, confirmListener) : TanAvailabilityChecker.checkAnyTanAvailable(this, funcName, accounts, true, confirmListener);
		}

		private void selectAccount() {
			TransactionParams params = getParams();
			// Same filter choice as getAccountGroups, written out inline, so the selection screen
			// lists the accounts processAccounts examined; the choice returns through
			// onResultDelivered.
			AccountSelectionActivity.AccountFilterType filter = params != null && params.scanToBank ? AccountSelectionActivity.AccountFilterType.SCAN_TO_BANK : params != null && params.payment != null ? AccountSelectionActivity.AccountFilterType.CREATE_SEPA_DAU : AccountSelectionActivity.AccountFilterType.MULTIBANKING_INITIATOR_ACCOUNT;
			navigateWithArgForResult(AccountSelectionActivity.class, new AccountSelectionActivity.AccountSelectionParams(filter), RequestCode.ACCOUNT_SELECTION_REQUEST_CODE);
		}

		/**
		 * A standing order is recognised by the payment field, not by the field named
		 * standingOrder.
		 */
		private boolean isStandingOrder() {
			return getParams() != null && getParams().payment != null;
		}
		
		private void loadAccountsIfNeeded(boolean serviceAllowed) {
			final SessionManager sessionManager = SessionManager.getInstance();
		    // Processes locally when a database exists and either the service is not allowed or
		    // there is no Belbenia access, or when accounts are cached; otherwise loads them. Both
		    // calls here pass true, so only the Belbenia access, the database and the cache
		    // decide.
		    if ((sessionManager.isDatabaseExists() && (!serviceAllowed || !sessionManager.hasBelbeniaAccess())) || sessionManager.bankState().hasCachedAccounts()) {
				processAccounts();
			} else {
				loadAccounts();
			}
		}

		/**
		 * An explicit key wins. Otherwise a linked template yields its ordering account ID or,
		 * failing that, its assignment value, and a standing order with an amount yields its HBCI
		 * key or its ordering party's IBAN. The key is then validated before being parked for
		 * onResumeHook.
		 */
		@Override
	    public void onCreateScreen(Bundle outState) {
	        final BankingSession bankState = SessionManager.getInstance().bankState();
			TransactionParams params = getParams();
	        String hbciAccountKey = params == null ? null : params.accountKey;
			if (hbciAccountKey == null && params != null) {
	    		if (params.standingOrder != null && params.standingOrder.getZuordnung() != null) {
	    			if (params.standingOrder.getZuordnung().checkLinkedWithAccount()) {
	    				hbciAccountKey = bankState.convertAccountKey(params.standingOrder.getAuftraggeberKontoId());
	    				if (hbciAccountKey == null) {
	    					hbciAccountKey = bankState.convertAccountKey(params.standingOrder.getZuordnung().getZuordnungsWert());
	    				}
	    			} else {
	    				// Template was not linked with an account
	    				hbciAccountKey = pssssqh.n_2.a(13969);
	    			}
	    		} else if (params.payment != null && params.payment.getBetrag() != null) {
	    			hbciAccountKey = params.payment.getHBCIAccountKey();
	    			if (hbciAccountKey == null) {
	    				hbciAccountKey = bankState.convertAccountKey(params.payment.getAuftraggeber().getIban());
	    			}
	    		} 
	    	}
	    	
	    	// For a template not started from a shortcut that has an ID, a transfer, or a standing
	    	// order with amount, the derived key is parked unchecked. If it is null, nothing opens
	    	// at resume.
	    	if (params != null && !params.fromShortcut && params.standingOrder != null
	    			&& (params.standingOrder.getId() != null || params.transaction != null || (params.payment != null && params.payment.getBetrag() != null))) {
	    		pendingAccountKey = hbciAccountKey;
	    		return;
	    	}
	    	// A key not found in the session is dropped. For plain transfers (no standing order,
	    	// no template) the account must also pass the initiator filter and the TAN check.
	    	// Otherwise the key is dropped and the account-list path below runs.
	    	if (hbciAccountKey != null) {
	    		BankContract baseTO = bankState.findAccount(hbciAccountKey);
	    		if (baseTO == null) {
	    			hbciAccountKey = null;
	    		} else if (params == null || (params.payment == null && params.standingOrder == null)) {
	    			if (!AccountSelectionActivity.AccountFilterType.MULTIBANKING_INITIATOR_ACCOUNT.createFilter().accept(baseTO)) {
	    				hbciAccountKey = null;
	    			} else {
	    				final AccountGroup customerMaster = baseTO.getKundenstamm();
						final BankAccess access = customerMaster == null ? null : customerMaster.getZugang();
		    			// An account without a group or without an access counts as a Belbenia
		    			// access.
		    			final boolean belbeniaAccess = access == null || access.isBelbeniaAccess();
		    			// Belbenia accesses need a general TAN check, other accesses a check for that access
		    			if (!((!belbeniaAccess || TanAvailabilityChecker.checkTanAvailable(this, null)) && (belbeniaAccess || TanAvailabilityChecker.checkAccountTanAvailable(this, null, access)))) {
		    	    		hbciAccountKey = null;
		    			}
	    			}
	    		}
	    	}
	    	// With no usable key, a logged-in user loads or reuses accounts. A Belbenia access
	    	// without a GAD access must first pass the restricted-function login. Otherwise the
	    	// cached accounts are processed directly.
	    	if (hbciAccountKey == null) {
				if (SessionManager.getInstance().hasCurrentUser()) {
					loadAccountsIfNeeded(true);
				} else if (bankState.getBelbeniaAccess() != null && !SessionManager.getInstance().hasGadAccess()) {
					// The function name is chosen by the payment field, as in confirmAccounts, for
					// messages of the login flow.
					final String funcName = getActivity().getString(params != null && params.payment != null ? R.string.function_name_create_standing_order : R.string.function_name_transaction);
					final RestrictedFunctionAuth<Serializable> authHelper = new RestrictedFunctionAuth<Serializable>(this) {
						@Override
						public void onLogonFailed() {
							// A failed login always unmasks; only a menu-entry start also cancels
							// its pending result.
							if (TransactionProcessPresenter.this.getParams().user != null) {
								MainActivity.cancelPendingResult();
							}
							TransactionProcessPresenter.this.setMasked(false);
						}
						
						@Override
						public void onNoTarget() {
							// After login without a target, accounts are loaded or reused as for a
							// logged-in user.
							loadAccountsIfNeeded(true);
						}
					};
					// authenticateWithoutTarget returning false means no login flow was started, so the pending
					// result is cancelled and the mask removed here.
					if (!authHelper.authenticateWithoutTarget(funcName)) {
						if (getParams().user != null) {
							MainActivity.cancelPendingResult();
						}
						setMasked(false);
					}
				} else {
					processAccounts();
				}
				return;
	    	}
	    	// A validated key opens at the next resume.
	    	pendingAccountKey = hbciAccountKey;
	    }

		/**
		 * After a successful base initialization, refuses to start without a logged-in user when a
		 * template is given or a standing order with amount has no HBCI key. onCreateScreen
		 * resolves those inputs through the session's accounts. It unmasks and returns false.
		 */
		@Override
	    public boolean initialize(Bundle savedInstanceState) {
	    	final boolean result = super.initialize(savedInstanceState);
	    	if (result) {
				TransactionParams params = getParams();
		    	if (params != null && (params.standingOrder != null || (params.payment != null && params.payment.getBetrag() != null && params.payment.getHBCIAccountKey() == null))) {
		    		if (!SessionManager.getInstance().hasCurrentUser()) {
		    			setMasked(false);
		    			return false;
		    		}
		    	}
	    	}
	    	return result;
	    }
	    
	    @Override
        public void onPauseHook() {
	    	// Makes processAccounts defer navigation until the next resume.
	    	resumed = false;
	    }
	    
	    @Override
        public void onResumeHook() {
        	resumed = true;
        	// A deferred selection wins over a deferred key; each flag or key is cleared when
        	// consumed.
        	if (accountSelectionPending) {
        		accountSelectionPending = false;
        		selectAccount();
        	} else if (pendingAccountKey != null) {
        		openTransaction(pendingAccountKey);
        		pendingAccountKey = null;
        	}
        }
	    
	    @Override
		public void onResultDelivered(final RequestCode requestCode, final ResultCode resultCode, final Intent data) {
        	// A successful selection returns early, parking the key for the next resume; an
        	// unlinked template is also linked and sent at once. A cancelled selection cancels a
        	// menu-entry pending result. It then goes on, like every other request code, to record
        	// the result and unmask.
        	if (requestCode == RequestCode.ACCOUNT_SELECTION_REQUEST_CODE) {
        		if (resultCode == ResultCode.RESULT_OK) {
        			String hbciAccountKey = (String) extractResult(data);
    	        	TransactionParams params = getParams();
    	        	if (params != null && params.standingOrder != null && params.standingOrder.getZuordnung() != null && !params.standingOrder.getZuordnung().checkLinkedWithAccount()) {
    	        		linkAccountAndSend(hbciAccountKey);
    	        	}
	        		pendingAccountKey = hbciAccountKey;
	        		return;
        		}
        		if (getParams().user != null) {
        			MainActivity.cancelPendingResult();
        		}
        	}
        	recordResult(resultCode, data);
        	setMasked(false);
        }
        
        /**
         * Shared by the info dialog and the TAN checks to abort: cancels the pending result for
         * menu-entry starts and removes the mask.
         */
        private final class ConfirmClickListener implements DialogInterface.OnClickListener {
        	@Override
        	public void onClick(DialogInterface dialog, int which) {
        		if (getParams().user != null) {
        			MainActivity.cancelPendingResult();
        		}
        		setMasked(false);
        	}
        }
        
        /**
         * Returns true unless some group has an access that reports itself as non-Belbenia. Groups
         * without an access do not change the result.
         */
        private boolean allAccountsNonBelbenia(AccountGroup[] accounts) {
			boolean belbeniaAccountsIncluded = false;
			// Example: groups with accesses [Belbenia, none] give true; adding one non-Belbenia
			// access gives false.
			for (AccountGroup voter : accounts) {
				if (voter.getZugang() != null && !voter.getZugang().isBelbeniaAccess()) {
					belbeniaAccountsIncluded = true;
				}
			}
			return !belbeniaAccountsIncluded;
		}
	}

	/**
	 * Supplies the presenter that carries all of this fragment's logic.
	 */
	@Override
	public TransactionProcessPresenter createFragmentDelegate() {
		return new TransactionProcessPresenter();
	}
}
