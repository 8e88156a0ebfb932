/*
 * View contract for the account list: a loading signal before the request, the converted accounts
 * afterwards, and BaseView's cancel and error.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account.view;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.BaseView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Account;

import java.util.List;

public interface AccountsCallback extends BaseView {
    public void onAccountsLoaded(final List<Account> accounts);
    public void onAccountsLoading();
}
