/*
 * Verifies a phone for a user id through TransferService.verifyPhone, showing a loading state
 * before the call. On reply it stores the returned account info in GeldboteStore and then tells
 * the view it is done.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.activation;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.remote.api.TransferService;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.DelegatingCallback;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.StatusView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;
import de.belbenia.smartphone.android.banking.model.AccountInfo;

public class ReceiptHandler
        extends DelegatingCallback
        implements TransferService.PhoneVerifyCallback {

    private final StatusView view;

    public ReceiptHandler(final StatusView view) {
        super(view);
        this.view = view;
    }

    public void startReceipt(final Session session, final String userId) {
        this.view.onLoading();
        TransferService.create(session).verifyPhone(this, userId);
    }

    @Override
    public void onPhoneVerified(final AccountInfo accountInfo) {
        // Storing before onDone means the view sees the updated account when it reacts; the null
        // first argument matches the other handlers that update the store.
        GeldboteStore.getInstance().updateAccount(null, accountInfo);
        this.view.onDone();
    }
}
