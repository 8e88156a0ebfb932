/*
 * Loads the user's clearing accounts through AccountService and hands them to the view as Account
 * items holding name and IBAN. loadAccounts tells the view it is loading, then starts the request
 * with this object as the callback. onAccounts converts and delivers the result, while failures
 * reach the view through DelegatingCallback.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.remote.api.AccountService;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.DelegatingCallback;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account.view.AccountsCallback;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Account;
import de.belbenia.smartphone.android.banking.model.ClearingAccount;

import java.util.ArrayList;
import java.util.List;

public class AccountListHandler
        extends DelegatingCallback
        implements AccountService.AccountsCallback {

    private final AccountsCallback view;

    public AccountListHandler(final AccountsCallback view) {
        super(view);
        this.view = view;
    }

    public void loadAccounts(final Session session) {
        // The view is notified before the request starts, so the loading state always comes before
        // any result or error.
        this.view.onAccountsLoading();
        AccountService.create(session).loadAccounts(this);
    }

    @Override
    public void onAccounts(final List<ClearingAccount> list) {
        final List<Account> accounts = new ArrayList<Account>();
        // A null list yields an empty list, so onAccountsLoaded never receives null from this
        // method.
        if (list != null) {
            for (final ClearingAccount account : list) {
                accounts.add(new Account(account.getKontoname(), account.getIban()));
            }
        }
        this.view.onAccountsLoaded(accounts);
    }
}
