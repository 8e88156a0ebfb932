/*
 * Loads registration data through TransferService.loadRegistration and shows it as a KostenInfo
 * built from the response. startRawMessage refreshes the view before sending. Errors and cancels
 * reach the view through DelegatingCallback.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.activation;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.remote.api.TransferService;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.DelegatingCallback;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.ResultView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.KostenInfo;
import app.banking.order.AccountInfoResponse;

public class RawMessageHandler
        extends DelegatingCallback
        implements TransferService.RegistrationCallback {

    private final ResultView view;

    public RawMessageHandler(final ResultView view) {
        super(view);
        this.view = view;
    }

    public void startRawMessage(final Session session) {
        this.view.refresh();
        TransferService.create(session).loadRegistration(this);
    }

    @Override
    public void onRegistration(final AccountInfoResponse infoResponse) {
        // The whole response is handed to KostenInfo; this handler reads none of its fields
        // itself.
        this.view.showResult(new KostenInfo(infoResponse));
    }
}
