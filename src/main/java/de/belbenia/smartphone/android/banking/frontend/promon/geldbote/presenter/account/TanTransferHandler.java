/*
 * Sends an IBAN and TAN to AccountService.updateAccount. On reply it stores the returned account
 * info in GeldboteStore and then reports success to the view. The view's onStart runs before the
 * request, and failures reach the view through DelegatingCallback.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.remote.api.AccountService;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.DelegatingCallback;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account.view.TanCallback;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;
import de.belbenia.smartphone.android.banking.model.AccountInfo;

public class TanTransferHandler
        extends DelegatingCallback
        implements AccountService.AccountInfoCallback {

    private final TanCallback view;

    public TanTransferHandler(final TanCallback view) {
        super(view);
        this.view = view;
    }

    public void startTransfer(final Session session, final String iban, final String tan) {
        this.view.onStart();
        AccountService.create(session).updateAccount(this, iban, tan);
    }

    @Override
    public void onAccountInfo(final AccountInfo accountInfo) {
        // Storing first means anything the view reads from the store in onSuccess already includes
        // this reply; the first argument of updateAccount is passed as null.
        GeldboteStore.getInstance().updateAccount(null, accountInfo);
        this.view.onSuccess();
    }
}
