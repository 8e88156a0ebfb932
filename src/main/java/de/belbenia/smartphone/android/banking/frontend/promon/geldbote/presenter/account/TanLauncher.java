/*
 * Entry point for the account-side flows bound to one Session. Each start method builds a fresh
 * handler for the given view and runs it with the stored session. Account holder and verification
 * state are read from the GeldboteStore singleton on demand.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account.view.AccountsCallback;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account.view.ConfirmCallback;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account.view.TanCallback;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteAccountHolder;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStatus;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Account;

public class TanLauncher {
    private final Session session;

    public TanLauncher(final Session session) {
        this.session = session;
    }

    public void startConfirmation(final ConfirmCallback confirmView) {
        new TanConfirmHandler(confirmView).startConfirm(this.session);
    }

    public GeldboteAccountHolder getAccountHolder() {
        return GeldboteStore.getInstance().getAccountHolder();
    }

    public void startAccountList(final AccountsCallback accountsView) {
        new AccountListHandler(accountsView).loadAccounts(this.session);
    }

    /**
     * Sends the entered code with the IBAN of the stored account holder; getAccountHolder must
     * return a holder here, since its IBAN is read directly.
     */
    public void startTanWithCode(final TanCallback transferView, final String tanCode) {
        new TanTransferHandler(transferView).startTransfer(this.session, getAccountHolder().getIban(), tanCode);
    }

    /**
     * Uses the chosen account's IBAN and passes the stored holder's telephone in the position that
     * startTransfer names tan.
     */
    public void startTanWithAccount(final TanCallback transferView, final Account account) {
        new TanTransferHandler(transferView).startTransfer(this.session, account.getIban(), this.getAccountHolder().getTelephone());
    }

    /**
     * Reads the current verification state from the store on each call; nothing is cached in this
     * class.
     */
    public GeldboteStatus.VerificationState getConnectionState() {
        return GeldboteStore.getInstance().getState().getVerificationState();
    }
}
