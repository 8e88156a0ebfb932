/*
 * Drives the screen for choosing the account a session uses. startLoad asks the TanLauncher for
 * the account list, and onAccountsLoaded shows it with the saved account preselected.
 * onAccountSelected then either closes the screen when the saved account is picked again or starts
 * a TAN flow for the new account. The launcher calls back into this same instance through
 * AccountsCallback and TanCallback, so loading, list and success events all arrive here, and
 * success ends the screen with result 117.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account.TanLauncher;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account.view.AccountsCallback;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account.view.TanCallback;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Account;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.ActivityView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.TimeoutPresenter;
import de.sparda.banking.privat.R;

import java.util.List;

public class AccountListPresenter extends TimeoutPresenter implements
		AccountsCallback, TanCallback {

	/**
	 * Screen operations the presenter drives; selectAccount takes an index into the list last
	 * passed to showAccounts.
	 */
	interface AccountListView extends ActivityView {
		void showAccounts(List<Account> accounts);
		void selectAccount(int index);

		void setResult(int resultId);
		void showSnackbar(int msgId, Runnable prepareCallback);

		void finish();
	}

	private final de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings.AccountListPresenter.AccountListView view;
	private final TanLauncher accounts;

	public AccountListPresenter(AccountListView view, Session session) {
		super(view);

		this.view = view;
		// Each presenter builds its own launcher from the session it was given.
		this.accounts = new TanLauncher(session);
	}

	@Override
	public void onStart() {
		showTitle(R.string.gb_loadmsg_aendereaccount);
	}

	public void startLoad() {
		accounts.startAccountList(this);
	}

	public void onAccountSelected(Account account) {
		// 1) same as the saved account
		if (account.getIban().equals(accounts.getAccountHolder().getIban())) {
			view.finish();
			return;
		}

		// 2) start tan with selected account
		accounts.startTanWithAccount(this, account);
	}

	@Override
	public void onAccountsLoaded(List<Account> accountList) {
		// With zero or one account there is nothing to switch to, so a hint is shown and the
		// screen closes when the snackbar callback runs; the lookup of the saved account below is
		// skipped.
		if (accountList.size() <= 1) {
			view.showSnackbar(R.string.gb_hint_onlyonekonto,
					new Runnable() {

						@Override
						public void run() {
							view.finish();
						}
					});
			return;
		}

		String savedIban = accounts.getAccountHolder().getIban();
		// -1 means the saved IBAN is not in the list; the check calls savedIban.equals, so an
		// account with a null IBAN is never matched.
		int index = -1;
		for (int i = 0; i < accountList.size(); i++) {
			Account account = accountList.get(i);
			if (savedIban.equals(account.getIban())) {
				index = i;
				break;
			}
		}

		// not found!? add the saved account
		if (index == -1) {
			Account savedAccount = new Account(savedIban);
			// Appends a placeholder built from only the IBAN, so the list passed in must be
			// modifiable. indexOf finds it through Account.equals; with three loaded accounts it
			// is index 3 unless equals matches an earlier entry.
			accountList.add(savedAccount);
			index = accountList.indexOf(savedAccount);
		}

		// Open dialogs are hidden before the list appears with the saved account highlighted.
		view.hideAllDialogs();
		view.showAccounts(accountList);
		view.selectAccount(index);
	}

	// from AccountsCallback and TanCallback interfaces

	@Override
	public void onAccountsLoading() {
		showTitle(R.string.gb_loadmsg_verkonten);
	}

	@Override
	public void onSuccess() {
		view.hideAllDialogs();
		// SettingsPresenter refreshes its summaries when request 152 returns 117.
		view.setResult(117);
		view.finish();
	}
}
