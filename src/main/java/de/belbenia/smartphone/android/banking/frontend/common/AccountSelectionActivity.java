/*
 * Lets the user pick an account and returns it as the activity result. AccountSelectionParams
 * carries the filter type, an optional prompt, an optional recipient account key and a multibank
 * flag. AccountFilterType supplies both the filter used to build the list and the check run when a
 * row is clicked. AccountListController builds the list in onCreate, and on a click it asks the
 * filter type whether the row is selectable before finishing with it. When the session has no
 * cached accounts, some checks instead ask for authentication and reload the accounts.
 * AccountsLoadCallback then refreshes the adapter and finishes with the clicked account if it
 * still passes the filter.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.bank.setup.TanAvailabilityChecker;
import app.banking.order.PersonListHolder;
import app.dialog.messages.KeyValueCells;
import app.dialog.messages.ResultCode;
import app.dialog.task.BankingTask;
import app.http.caller.Caller;
import app.http.caller.Request;
import app.main.BankingApplication;
import app.session.SessionManager;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.frontend.banking.ContractAdapter;
import de.belbenia.smartphone.android.banking.frontend.common.AccountFilter.TemplateType;
import de.belbenia.smartphone.android.banking.frontend.common.AccountFilter.TransactionType;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.banking.model.Permission;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import ui.actionbar.ActionBarTheme;

import java.io.Serializable;

public class AccountSelectionActivity
		extends BaseActivity<AccountSelectionActivity.AccountSelectionParams, Void> {
	/**
	 * Travels as the activity's Serializable params. The controller and the load callback read it
	 * through the static accessors below, which take the params object as an argument.
	 */
	public static class AccountSelectionParams implements Serializable {
		private final AccountFilterType accountFilter;
		private String prompt;
		private String recipientAccountKey;
		private boolean allowMultibanks;

		public AccountSelectionParams(AccountFilterType accountfilter, String prompt) {
			this.accountFilter = accountfilter;
			this.prompt = prompt;
		}

		/**
		 * prompt stays null here, so onCreate shows the default prompt text.
		 */
		public AccountSelectionParams(AccountFilterType accountfilter) {
			this.accountFilter = accountfilter;
		}

		/**
		 * With allowMultibanks true the filter type is NO_MULTIBANKS, otherwise NONE. prompt and
		 * recipientAccountKey stay null, so onCreate uses the default prompt and lists the
		 * session's own grouped accounts.
		 */
		public AccountSelectionParams(boolean allowMultibanks) {
			this.allowMultibanks = allowMultibanks;
			this.accountFilter = (allowMultibanks ? AccountFilterType.NO_MULTIBANKS
					: AccountFilterType.NONE);
		}

		public static String getPrompt(AccountSelectionParams params) {
			return params.prompt;
		}

		public static String getRecipientAccountKey(AccountSelectionParams params) {
			return params.recipientAccountKey;
		}

		public static boolean isAllowMultibanks(AccountSelectionParams params) {
			return params.allowMultibanks;
		}

		public static AccountFilterType getAccountFilter(AccountSelectionParams params) {
			return params.accountFilter;
		}
	}

	/**
	 * Each constant pairs createFilter, used to group the listed accounts, with isSelectable, run
	 * on each click. Constants whose isSelectable returns true let any listed row finish at once.
	 * The others go through checkFunctionAccess or checkDatedAccess, which may start
	 * authentication and return false instead.
	 */
	public static enum AccountFilterType {
		NONE {
			@Override
			public de.belbenia.smartphone.android.banking.frontend.common.AccountFilter createFilter() {
				// A null filter is never cached, so getFilter calls this again each time. onCreate
				// skips the all-elements entry for it, and AccountsLoadCallback treats null as
				// accepting every account.
				return null;
			}

			@Override
			public boolean isSelectable(AccountSelectionActivity.AccountListController paramAccountListAdapter, BankContract paramBankAccount) {
				return true;
			}
		},
		MCASH {
			@Override
			public de.belbenia.smartphone.android.banking.frontend.common.AccountFilter createFilter() {
				return new de.belbenia.smartphone.android.banking.frontend.common.AccountFilter(TransactionType.MCASH_AUSZAHLUNG,
						false, false, true, null);
			}

			@Override
			public boolean isSelectable(AccountSelectionActivity.AccountListController paramAccountListAdapter, BankContract paramBankAccount) {
				return true;
			}
		},
		NO_MULTIBANKS {
			@Override
			public de.belbenia.smartphone.android.banking.frontend.common.AccountFilter createFilter() {
				return new de.belbenia.smartphone.android.banking.frontend.common.AccountFilter(false, false, true) {
					@Override
					public boolean accept(BankContract paramBankAccount) {
						// Only accounts whose isBelbeniaAccount() is true pass. The base class's
						// accept is not consulted here.
						return paramBankAccount.isBelbeniaAccount();
					}

				};
			}

			@Override
			public boolean isSelectable(AccountSelectionActivity.AccountListController paramAccountListAdapter, BankContract paramBankAccount) {
				return true;
			}

		},
		LIST_LAST_TRANSACTIONS {
			@Override
			public de.belbenia.smartphone.android.banking.frontend.common.AccountFilter createFilter() {
				return new de.belbenia.smartphone.android.banking.frontend.common.AccountFilter(false, false, true) {
					@Override
					public boolean accept(BankContract paramBankAccount) {
						// Like NO_MULTIBANKS, this filter ignores super.accept. An account must
						// have UMSATZANZEIGE, must not be inactive, and must have a getSparte()
						// value other than 6.
						return (paramBankAccount.hasPermission(Permission.UMSATZANZEIGE))
								&& (!paramBankAccount.isInactive())
								&& (paramBankAccount.getSparte() != 6);
					}

				};
			}

			@Override
			public boolean isSelectable(AccountSelectionActivity.AccountListController paramAccountListAdapter, BankContract paramBankAccount) {
				return true;
			}
		},
		TEMPLATES_INITIATOR_ACCOUNT_IZV {
			@Override
			public de.belbenia.smartphone.android.banking.frontend.common.AccountFilter createFilter() {
				return new de.belbenia.smartphone.android.banking.frontend.common.AccountFilter(
						TransactionType.IZV,
						TemplateType.CREATE_IZV, false, false, true, null);
			}

			@Override
			public boolean isSelectable(AccountSelectionActivity.AccountListController paramAccountListAdapter, BankContract paramBankAccount) {
				return true;
			}

		},
		TEMPLATES_INITIATOR_ACCOUNT_SEPA {
			@Override
			public de.belbenia.smartphone.android.banking.frontend.common.AccountFilter createFilter() {
				return new de.belbenia.smartphone.android.banking.frontend.common.AccountFilter(
						TransactionType.SEPA,
						TemplateType.CREATE_SEPA, false, false, true, null);
			}

			@Override
			public boolean isSelectable(AccountSelectionActivity.AccountListController paramAccountListAdapter, BankContract paramBankAccount) {
				return true;
			}
		},
		MULTIBANKING_INITIATOR_ACCOUNT {
			// Selection goes through checkFunctionAccess, so without cached accounts a click leads
			// to authentication and an account reload rather than an immediate result.
			@Override
			public boolean isSelectable(AccountSelectionActivity.AccountListController paramAccountListAdapter, BankContract paramBankAccount) {
				return checkFunctionAccess(paramAccountListAdapter, paramBankAccount, paramAccountListAdapter.getString(R.string.function_name_transaction));
			}

			@Override
			public de.belbenia.smartphone.android.banking.frontend.common.AccountFilter createFilter() {
				return new de.belbenia.smartphone.android.banking.frontend.common.AccountFilter(
						TransactionType.ANY, null, true, false, true, null);
			}
		},
		MULTIBANKING_INITIATOR_ACCOUNT_FAG_ONLY {
			@Override
			public boolean isSelectable(AccountSelectionActivity.AccountListController paramAccountListAdapter, BankContract paramBankAccount) {
				return checkFunctionAccess(paramAccountListAdapter, paramBankAccount, paramAccountListAdapter.getString(R.string.function_name_transaction));
			}

			@Override
			public de.belbenia.smartphone.android.banking.frontend.common.AccountFilter createFilter() {
				// The two multibanking initiator filters differ only in the third constructor
				// argument: true for MULTIBANKING_INITIATOR_ACCOUNT, false for this FAG_ONLY
				// variant.
				return new de.belbenia.smartphone.android.banking.frontend.common.AccountFilter(
						TransactionType.ANY, null, false, false, true, null);
			}
		},
		CREATE_SEPA_DAU {
			@Override
			public boolean isSelectable(AccountSelectionActivity.AccountListController paramAccountListAdapter, BankContract paramBankAccount) {
				return checkFunctionAccess(paramAccountListAdapter, paramBankAccount, paramAccountListAdapter.getString(R.string.function_name_create_standing_order));
			}

			@Override
			public de.belbenia.smartphone.android.banking.frontend.common.AccountFilter createFilter() {
				return new de.belbenia.smartphone.android.banking.frontend.common.AccountFilter(true, false, true) {
					@Override
					public boolean accept(BankContract paramBankAccount) {
						// The base filter's result must hold, and the account must also have
						// SEPA_DAU_NEUINL or SEPA_DAU_NEUAUSL.
						return (super.accept(paramBankAccount))
								&& ((paramBankAccount.hasPermission(Permission.SEPA_DAU_NEUINL)) || (paramBankAccount
										.hasPermission(Permission.SEPA_DAU_NEUAUSL)));
					}

				};
			}
		},
		SCAN_TO_BANK {
			@Override
			public boolean isSelectable(AccountSelectionActivity.AccountListController paramAccountListAdapter, BankContract paramBankAccount) {
				return checkFunctionAccess(paramAccountListAdapter, paramBankAccount, paramAccountListAdapter.getString(R.string.function_name_create_standing_order));
			}

			@Override
			public de.belbenia.smartphone.android.banking.frontend.common.AccountFilter createFilter() {
				return new de.belbenia.smartphone.android.banking.frontend.common.AccountFilter(true, false, true) {
					@Override
					public boolean accept(BankContract paramBankAccount) {
						// On top of the base filter, getZuordnung() must be exactly 0 or 1. Any
						// other value excludes the account.
						int acc = paramBankAccount.getZuordnung();
						return (super.accept(paramBankAccount))
								&& ((acc == 0) || (acc == 1));
					}

				};
			}
		},
		LIST_TEMPLATES {
			@Override
			public de.belbenia.smartphone.android.banking.frontend.common.AccountFilter createFilter() {
				return new de.belbenia.smartphone.android.banking.frontend.common.AccountFilter(false, false, true) {
					@Override
					public boolean accept(BankContract paramBankAccount) {
						return (super.accept(paramBankAccount))
								&& ((paramBankAccount.hasPermission(Permission.SEPA_VORL_UEBERSICHT)) || (paramBankAccount
										.hasPermission(Permission.IZV_VORL_UEBERSICHT)));
					}

					// Together with hasAllElementsField returning true, this makes onCreate put an
					// extra entry labelled with templates_show_all in front of all groups.
					@Override
					public String allElementsFieldName(Context paramContext) {
						return paramContext.getString(R.string.templates_show_all);
					}

					@Override
					public boolean hasAllElementsField() {
						return true;
					}

				};
			}

			@Override
			public boolean isSelectable(AccountSelectionActivity.AccountListController paramAccountListAdapter, BankContract paramBankAccount) {
				return true;
			}
		},
		LIST_DATED_TRANSACTIONS {
			@Override
			public boolean isSelectable(AccountSelectionActivity.AccountListController paramAccountListAdapter, BankContract paramBankAccount) {
				// checkDatedAccess exempts the all-elements entry. LIST_DATED_TRANSACTIONS itself
				// adds no such entry, though, because its filter does not override
				// hasAllElementsField.
				return checkDatedAccess(paramAccountListAdapter, paramBankAccount, paramAccountListAdapter.getString(R.string.menu_item_dated_transactions_list));
			}

			@Override
			public de.belbenia.smartphone.android.banking.frontend.common.AccountFilter createFilter() {
				return new de.belbenia.smartphone.android.banking.frontend.common.AccountFilter(true, false, true) {
					@Override
					public boolean accept(BankContract paramBankAccount) {
						// SEPA_TUE_LIST alone is enough. The other dated-transfer permissions
						// count only on Belbenia accounts.
						return (super.accept(paramBankAccount))
								&& ((paramBankAccount.hasPermission(Permission.SEPA_TUE_LIST)) || ((paramBankAccount
										.isBelbeniaAccount()) && ((paramBankAccount
										.hasPermission(Permission.TERMINUEBERWEISUNG))
										|| (paramBankAccount.hasPermission(Permission.SEPA_TUE_NEUINL))
										|| (paramBankAccount.hasPermission(Permission.SEPA_TUE_NEUAUSL))
										|| (paramBankAccount.hasPermission(Permission.SEPA_TUE_EXECINL))
										|| (paramBankAccount.hasPermission(Permission.SEPA_TUE_EXECAUSL)) || (paramBankAccount
										.hasPermission(Permission.SEPA_TUE_DEL)))));
					}

					@Override
					public boolean acceptEmptyGroup(AccountGroup paramAccountGroup) {
						return false;
					}
				};
			}
		},
		LIST_AUTOMATIC_BILL_PAYMENTS {
			@Override
			public de.belbenia.smartphone.android.banking.frontend.common.AccountFilter createFilter() {
				return new de.belbenia.smartphone.android.banking.frontend.common.AccountFilter(true, false, true) {
					@Override
					public boolean accept(BankContract paramBankAccount) {
						// super.accept must hold, and the four SEPA_DAU permissions are passed
						// together to hasAnyPermission.
						return (super.accept(paramBankAccount))
								&& (paramBankAccount.hasAnyPermission(Permission.SEPA_DAU_LIST, Permission.SEPA_DAU_NEUINL,
								Permission.SEPA_DAU_NEUAUSL,
								Permission.SEPA_DAU_DEL));
					}

					@Override
					public String allElementsFieldName(Context paramContext) {
						return paramContext.getString(R.string.standing_orders_show_all);
					}

					@Override
					public boolean hasAllElementsField() {
						return true;
					}
				};
			}

			// Selection goes through checkDatedAccess. The injected all-elements row can therefore
			// always be chosen, while real accounts may first need authentication and a reload
			// when nothing is cached.
			@Override
			public boolean isSelectable(AccountSelectionActivity.AccountListController paramAccountListAdapter, BankContract paramBankAccount) {
				return checkDatedAccess(paramAccountListAdapter, paramBankAccount, paramAccountListAdapter.getString(R.string.menu_item_standing_orders_list));
			}
		};

		/**
		 * Leads to checkAccountsLoaded, whose path ends in a TAN-availability check whether or not
		 * accounts are cached.
		 */
		private static boolean checkFunctionAccess(AccountSelectionActivity.AccountListController paramAccountListAdapter, BankContract paramBankAccount, String paramString) {
			return checkAccountsLoaded(paramAccountListAdapter, paramBankAccount, paramString);
		}

		/**
		 * Leads to checkAccountAccess, which runs no TAN check and exempts the all-accounts entry
		 * from the reload.
		 */
		private static boolean checkDatedAccess(AccountSelectionActivity.AccountListController paramAccountListAdapter, BankContract paramBankAccount, String paramString) {
			return checkAccountAccess(paramAccountListAdapter, paramBankAccount, paramString);
		}

		/**
		 * Belbenia accounts check general TAN availability. Other accounts check it for their own
		 * access, taken from getKundenstamm().getZugang().
		 */
		private static boolean checkAccountRights(AccountSelectionActivity.AccountListController paramAccountListAdapter, BankContract paramBankAccount, String paramString) {
			if (paramBankAccount.isBelbeniaAccount()) {
				return TanAvailabilityChecker.checkTanAvailable(paramAccountListAdapter, paramString);
			}
			return TanAvailabilityChecker.checkAccountTanAvailable(paramAccountListAdapter, paramString,
					paramBankAccount.getKundenstamm().getZugang());
		}

		// Without cached accounts, ask for authentication and reload the accounts before selecting
		private static boolean checkAccountsLoaded(final AccountSelectionActivity.AccountListController paramAccountListAdapter, final BankContract paramBankAccount, final String paramString) {
			// A reload is needed only when no accounts are cached and the account is not an alive
			// non-Belbenia account. Otherwise only the TAN check runs.
			if ((!SessionManager.getInstance().bankState().hasCachedAccounts())
					&& (!paramBankAccount.isAliveNonBelbeniaAccount())) {
				// The anonymous auth object supplies the message text:
				// restricted_account_authentication_needed, filled with the bank settings title.
				// It also supplies the reload work in onNoTarget.
				RestrictedFunctionAuth<Serializable> localRestrictedFunctionAuth = new RestrictedFunctionAuth<Serializable>(paramAccountListAdapter) {
					@Override
					public String getAuthenticationMessage(CharSequence paramAnonymousCharSequence) {
						return paramAccountListAdapter.formatString(
								R.string.restricted_account_authentication_needed,
								new Object[] { paramAccountListAdapter
										.getString(R.string.settings_bank_title) });
					}

					@Override
					public void onNoTarget() {
						SessionManager localSessionManager = SessionManager
								.getInstance();
						BankAccess localBankAccess = localSessionManager
								.bankState().getCurrentAccess();
						// Without TAN availability nothing is enqueued, so the click ends with no
						// result and no reload.
						if (TanAvailabilityChecker.checkTanAvailable(
								paramAccountListAdapter, paramString)) {
							// The issuer request targets the base URL of the session's current
							// access. AccountsLoadCallback remembers the clicked contract so it
							// can finish with it after the reload.
							Caller caller = ServiceProvider
									.getInstance().createIssuerRequest(
											localBankAccess.getBaseURL());
							paramAccountListAdapter.enqueueRequest(
									caller,
									null,
									new AccountsLoadCallback(
											paramAccountListAdapter,
											paramBankAccount),
									paramAccountListAdapter
											.getString(R.string.progress_get_accounts),
									true, true);
						}
					}
				};
				localRestrictedFunctionAuth.authenticateWithoutTarget("");
				// false keeps the click from finishing now. If the reload succeeds,
				// AccountsLoadCallback finishes with the account instead.
				return false;
			}
			return checkAccountRights(paramAccountListAdapter, paramBankAccount, paramString);
		}

		// The "all accounts" entry is always selectable
		private static boolean checkAccountAccess(final AccountSelectionActivity.AccountListController paramAccountListAdapter, final BankContract paramBankAccount, final String paramString) {
			// This is an identity comparison against the object built in onCreate. When no
			// all-elements entry was added, that field is null and no clicked contract matches it.
			boolean isAllAccountsEntry = paramBankAccount == AccountListController.getAllAccountsEntry(paramAccountListAdapter);
			if ((!SessionManager.getInstance().bankState().hasCachedAccounts())
					&& (!paramBankAccount.isAliveNonBelbeniaAccount())
					&& !isAllAccountsEntry) {
				RestrictedFunctionAuth<Serializable> localRestrictedFunctionAuth = new RestrictedFunctionAuth<Serializable>(paramAccountListAdapter) {
					@Override
					public String getAuthenticationMessage(CharSequence paramAnonymousCharSequence) {
						return paramAccountListAdapter.formatString(
								R.string.restricted_account_authentication_needed,
								new Object[]{paramAccountListAdapter
										.getString(R.string.settings_bank_title)
								});
					}

					@Override
					public void onNoTarget() {
						SessionManager localSessionManager = SessionManager
								.getInstance();
						BankAccess localBankAccess = localSessionManager
								.bankState().getCurrentAccess();
						// Unlike checkAccountsLoaded, this reload is enqueued without a prior
						// TAN-availability check.
						Caller caller = ServiceProvider.getInstance()
								.createIssuerRequest(
										localBankAccess.getBaseURL());
						paramAccountListAdapter
								.enqueueRequest(
										caller,
										null,
										new AccountsLoadCallback(
												paramAccountListAdapter,
												paramBankAccount),
										paramAccountListAdapter
												.getString(R.string.progress_get_accounts),
										true, true);
					}
				};


				localRestrictedFunctionAuth.authenticateWithoutTarget("");
				return false;
			}
			// Once accounts are cached, or in the exempt cases, every listed account is selectable
			// without any TAN check.
			return true;
		}

		/**
		 * Each enum constant exists once per process, so a non-null filter built here is shared by
		 * every screen that uses that constant. It is created lazily on the first getFilter call.
		 */
		private de.belbenia.smartphone.android.banking.frontend.common.AccountFilter cachedFilter;

		public de.belbenia.smartphone.android.banking.frontend.common.AccountFilter getFilter() {
			if (this.cachedFilter == null) {
				this.cachedFilter = createFilter();
			}
			return this.cachedFilter;
		}

		public abstract de.belbenia.smartphone.android.banking.frontend.common.AccountFilter createFilter();

		public abstract boolean isSelectable(AccountSelectionActivity.AccountListController paramAccountListAdapter, BankContract paramBankAccount);
	}

	/**
	 * Used only for recipient-account lists in onCreate. It maps base row type 1 to row type 5 for
	 * non-local accounts and draws type 5 rows itself.
	 */
	private static final class AccountListAdapter extends AccountsAdapter {
		@Override
		public int getRowType(int position, Object item) {
			int rowType = super.getRowType(position, item);
			// The cast assumes rows of base type 1 hold BankContract items. Example: a non-local
			// contract at type 1 becomes 5, while a local one stays 1 and is drawn by the base
			// adapter.
			return (rowType == 1)
					&& (!((BankContract) item).isLocal()) ? 5 : rowType;
		}

		private AccountListAdapter(Context context, AccountGroup[] groups) {
			super(context, groups);
		}

		@Override
		public String getSectionTitle(AccountGroup section, int numItems) {
			return section.getName();
		}

		@Override
		public int getViewTypeCount() {
			// Reserves one more view type for the added row type 5, so rows of that type are
			// counted apart from the base adapter's types.
			return super.getViewTypeCount() + 1;
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			View rowView = null;
			BankContract account = (BankContract) getItem(position);
			Context context = getContext();
			// Local contracts get the single key-value cell. Others get the double cell that also
			// shows getBLZ().
			if (account.isLocal()) {
				rowView = bindLocalAccount(context, account, convertView, parent);
			} else {
				rowView = bindForeignAccount(context, account, convertView, parent);
			}
			ActionBarTheme theme = ActionBarTheme.getCurrent();
			theme.onStyleView(context, rowView, true, true, true);
			return rowView;
		}

		@Override
		public boolean isItemEnabled(int viewType, int position) {
			// Rows of type 5 are always enabled, whatever the base class decides for them.
			return (viewType == 5)
					|| (super.isItemEnabled(viewType, position));
		}

		@Override
		public View getRowView(int rowType, int position, View convertView, ViewGroup parent) {
			// Type 5 rows bypass the base adapter's row drawing and go through getItemView.
			if (rowType == 5) {
				return getItemView(position, convertView, parent);
			}
			return super.getRowView(rowType, position, convertView, parent);
		}

		private View bindLocalAccount(Context paramContext, BankContract paramBankAccount, View paramView, ViewGroup paramViewGroup) {
			TextView[] arrayOfTextView = null;
			// A fresh cell fills a six-slot TextView array during inflation. A recycled cell has
			// its views looked up again, so the same slots are written either way.
			if (paramView == null) {
				arrayOfTextView = new TextView[6];
				paramView = KeyValueCells
						.inflateKeyValueCell(paramContext, paramViewGroup,
								false, false, arrayOfTextView);
			} else {
				arrayOfTextView = KeyValueCells.findKeyValueViews(paramView,
						false);
			}
			arrayOfTextView[0].setText(paramBankAccount.getNummer());
			arrayOfTextView[1].setText(paramBankAccount.getBezeichnung());
			return paramView;
		}

		private View bindForeignAccount(Context paramContext, BankContract paramBankAccount, View paramView, ViewGroup paramViewGroup) {
			TextView[] arrayOfTextView = null;
			if (paramView == null) {
				arrayOfTextView = new TextView[6];
				paramView = KeyValueCells
						.inflateDoubleKeyValueCell(paramContext, paramViewGroup,
								false, true, false, arrayOfTextView);
			} else {
				arrayOfTextView = KeyValueCells
						.findDoubleKeyValueViews(paramView);
			}
			arrayOfTextView[0].setText(paramBankAccount.getNummer());
			arrayOfTextView[1].setText(paramBankAccount.getBezeichnung());
			// Slot 2 gets a string looked up by NativeBridge. Slot 3 gets the account's getBLZ()
			// value.
			arrayOfTextView[2].setText(NativeBridge.lookup(18438));
			arrayOfTextView[3].setText(paramBankAccount.getBLZ());
			return paramView;
		}
	}

	/**
	 * Holds the screen's list state. allAccountsEntry is set only when onCreate adds the
	 * all-elements entry. adapter is kept so AccountsLoadCallback can refill it after a reload.
	 */
	private final class AccountListController
			extends
			ActivityDelegate<AccountSelectionActivity.AccountSelectionParams, Void> {
		private BankContract allAccountsEntry;
		private AccountsAdapter adapter;

		private AccountListController() {
			super(AccountSelectionActivity.this, BankingApplication.lifecycleCallbacks);
		}

		@Override
		public void onCreate(Bundle paramBundle) {
			setLayoutRes(R.layout.account_selection);

			AccountSelectionParams localAccountSelectionParams = getParams();
			if (AccountSelectionParams.getPrompt(localAccountSelectionParams) == null) {
				((TextView) findViewById(R.id.lbl_prompt))
						.setText(R.string.account_selection_default_prompt);
			} else {
				((TextView) findViewById(R.id.lbl_prompt))
						.setText(AccountSelectionParams.getPrompt(localAccountSelectionParams));
			}

			ListView localListView = (ListView) findViewById(R.id.list);
			// There are three list modes. A recipient key lists that key's private-transaction
			// recipient accounts with AccountListAdapter. Otherwise the session's own accounts are
			// grouped by the filter, either plainly when multibanks are allowed, or with
			// auto-selection and an optional all-elements entry.
			if ((AccountSelectionParams.getRecipientAccountKey(localAccountSelectionParams)) == null) {
				if (AccountSelectionParams.isAllowMultibanks(localAccountSelectionParams)) {
					AccountGroup[] groupedAccounts = SessionManager.getInstance().bankState().getGroupedAccounts(AccountSelectionParams.getAccountFilter(localAccountSelectionParams).getFilter());
					adapter = new ContractAdapter(AccountSelectionActivity.this, groupedAccounts);
				} else {
					AccountGroup[] arrayOfAccountGroup = SessionManager.getInstance().bankState().getGroupedAccounts(AccountSelectionParams.getAccountFilter(localAccountSelectionParams).getFilter());
					// A single available account is selected right away
					if ((arrayOfAccountGroup != null)
							&& (arrayOfAccountGroup.length == 1)
							&& (arrayOfAccountGroup[0]
							.getVertragsgegenstaende() != null)
							&& (arrayOfAccountGroup[0]
							.getVertragsgegenstaende().length == 1)) {
						// Example: one group holding exactly one contract finishes with that
						// contract. One group with two contracts, or two groups with one contract
						// each, leaves the choice to the user.
						finishWithAccount(arrayOfAccountGroup[0]
								.getVertragsgegenstaende()[0]);
					}
					AccountFilter localAccountFilter = AccountSelectionParams.getAccountFilter(localAccountSelectionParams).getFilter();
					if (localAccountFilter != null && localAccountFilter.hasAllElementsField()) {
						// The synthetic group goes at index 0 and the filtered groups move up by
						// one. For 3 filtered groups, the new array has 4 entries, with the
						// originals copied to indexes 1 to 3.
						AccountGroup[] arrayOfAccountGroup2 = new AccountGroup[arrayOfAccountGroup.length + 1];
						String str = localAccountFilter.allElementsFieldName(getContext());
						String allAccountsAccountKey = NativeBridge
								.lookup(18359);
						// The synthetic contract uses the NativeBridge string as both its first
						// and third constructor argument, and the filter's allElementsFieldName as
						// the second. getAllAccountsEntry later returns this object for the
						// identity check in checkAccountAccess.
						allAccountsEntry = new BankContract(
								allAccountsAccountKey, str,
								allAccountsAccountKey);
						arrayOfAccountGroup2[0] = AccountGroup
								.createForPrivateTransactions(null,
										new BankContract[]{allAccountsEntry});
						System.arraycopy(arrayOfAccountGroup, 0, arrayOfAccountGroup2, 1, arrayOfAccountGroup.length);
						adapter = new ContractAdapter(AccountSelectionActivity.this, arrayOfAccountGroup2);
					} else {
						adapter = new ContractAdapter(AccountSelectionActivity.this, arrayOfAccountGroup);
					}
				}
			} else {
				AccountGroup[] arrayOfAccountGroup = SessionManager.getInstance().bankState().getGroupedPrivateTransactionRecipientAccounts(AccountSelectionParams.getRecipientAccountKey(localAccountSelectionParams));
				adapter = new AccountSelectionActivity.AccountListAdapter(AccountSelectionActivity.this, arrayOfAccountGroup);
			}
			localListView.setAdapter(adapter);
			localListView.setOnItemClickListener(new AccountSelectionActivity.AccountListController.AccountitemClickListener());
			// An empty list replaces the prompt, including a custom one, with the no-accounts
			// message.
			if (localListView.getCount() == 0)
				((TextView) findViewById(R.id.lbl_prompt))
						.setText(R.string.banking_accounts_no_accounts_field);
			ActionBarTheme localActionBarTheme = ActionBarTheme.getCurrent();
			localActionBarTheme.onStyleList(AccountSelectionActivity.this,
					localListView);
			super.onCreate(paramBundle);
		}

		/**
		 * The result's type depends on the params. Recipient selection returns getIndex() boxed as
		 * an Integer. With multibanks allowed and checkVertragsgegenstandAllgemein() true, it
		 * returns getBezeichnung(). Every other case returns getAccountKey(). Callers must read
		 * the result with the type that matches the params they passed.
		 */
		private void finishWithAccount(BankContract paramBankAccount) {
			AccountSelectionActivity.AccountSelectionParams localAccountSelectionParams = getParams();
			if ((AccountSelectionParams.getRecipientAccountKey(localAccountSelectionParams)) != null) {
				setResult(ResultCode.RESULT_OK,
						Integer.valueOf(paramBankAccount.getIndex()));
			} else if ((AccountSelectionParams.isAllowMultibanks(localAccountSelectionParams))
					&& (paramBankAccount.checkVertragsgegenstandAllgemein())) {
				setResult(ResultCode.RESULT_OK,
						paramBankAccount.getBezeichnung());
			} else {
				setResult(ResultCode.RESULT_OK, paramBankAccount.getAccountKey());
			}
			AccountSelectionActivity.this.finish();
		}

		/**
		 * These static wrappers let the enum constants and AccountsLoadCallback reach the
		 * controller's private state and behaviour.
		 */
		public static void finishWithAccount(
				AccountListController accountListAdapter,
				BankContract paramBankAccount) {
			accountListAdapter.finishWithAccount(paramBankAccount);
		}

		public static BankContract getAllAccountsEntry(AccountListController l) {
			return l.allAccountsEntry;
		}

		public static AccountsAdapter getAdapter(AccountListController a) {
			return a.adapter;
		}

		private class AccountitemClickListener implements
				ListView.OnItemClickListener {

			private AccountitemClickListener() {
			}

			@Override
			public void onItemClick(AdapterView<?> parent,
									 View view,
									 int position, long id) {
				Object item = parent.getAdapter().getItem(position);
				// Rows whose item is not a BankContract are ignored.
				if ((item instanceof BankContract)) {
					BankContract localBankAccount = (BankContract) item;
					// isSelectable may return false after starting authentication. In that case
					// the result comes later from AccountsLoadCallback, not from this click.
					if (AccountSelectionParams.getAccountFilter(getParams()).isSelectable(
							AccountListController.this, localBankAccount))
						AccountListController.finishWithAccount(
								AccountListController.this, localBankAccount);
				}
			}
		}
	}

	/**
	 * Completes a selection that was deferred by authentication. It stores the loaded data in the
	 * session, regroups the accounts with the same filter and refreshes the adapter. It finishes
	 * only if the session still has an account under the clicked contract's key and the filter
	 * accepts it. Otherwise an info dialog reports that the account is no longer available.
	 */
	private static final class AccountsLoadCallback
			extends BankingTask<Void, PersonListHolder, Void> {
		private final AccountListController paramAccountListAdapter;
		private final BankContract selectedAccount;

		@Override
		public void onSuccessHook(Request<Void, Void> paramRequest,
							   PersonListHolder paramSonalkontenHolder) {
			SessionManager localSessionManager = SessionManager.getInstance();
			// The session data must be replaced first, because the grouping and the getAccount
			// lookup below read from the session.
			localSessionManager.setBankDataAndFlag(paramSonalkontenHolder);
			AccountSelectionActivity.AccountSelectionParams localAccountSelectionParams =
					paramAccountListAdapter.getParams();
			AccountFilter localAccountFilter =
					AccountSelectionParams.getAccountFilter(localAccountSelectionParams)
					.getFilter();
			BankingSession localBankingSession = localSessionManager.bankState();

			AccountGroup[] arrayOfAccountGroup = localBankingSession
					.getGroupedAccounts(localAccountFilter);
			AccountsAdapter localAccountsAdapter =
					AccountListController.getAdapter(paramAccountListAdapter);
			localAccountsAdapter.setSections(arrayOfAccountGroup);
			AccountListController.getAdapter(paramAccountListAdapter).notifyDataSetChanged();

			BankContract localBankAccount = localBankingSession
					.getAccount(selectedAccount.getAccountKey());

			if ((localBankAccount != null)
					&& ((localAccountFilter == null) || (localAccountFilter
					.accept(localBankAccount)))) {
				// The result is built from the contract that was clicked, not from the freshly
				// loaded one. The loaded contract serves only to confirm that the key still exists
				// and passes the filter.
				AccountListController.finishWithAccount(paramAccountListAdapter, selectedAccount);
			} else
				paramAccountListAdapter.showInfoDialog(
						paramAccountListAdapter.getActivity().getString(
								R.string.restricted_account_not_available_anymore),
						null);
		}

		private AccountsLoadCallback(
				AccountListController paramAccountListAdapter,
				BankContract paramBankAccount) {
			super(paramAccountListAdapter.getHost(), true, true,
					BankingApplication.getRouter(paramAccountListAdapter
							.getActivity()));
			this.paramAccountListAdapter = paramAccountListAdapter;
			this.selectedAccount = paramBankAccount;
		}
	}

	@Override
	public AccountListController createActivityDelegate() {
		return new AccountListController();
	}
}
