/*
 * Ends the current process: startCancel puts the view into its reset state, then calls
 * TransferService.terminate with this handler. When termination is confirmed, the view navigates
 * back.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.activation;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.remote.api.TransferService;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.DelegatingCallback;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.NavigationView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;

public class CancelHandler extends DelegatingCallback implements TransferService.TerminateCallback {

    private final NavigationView view;

    public CancelHandler(final NavigationView view) {
        super(view);
        this.view = view;
    }

    public void startCancel(final Session session) {
        this.view.onReset();
        TransferService.create(session).terminate(this);
    }

    @Override
    public void onTerminated() {
        // Failures do not navigate back; they reach the view as onError or onCancel through
        // DelegatingCallback.
        this.view.onBack();
    }
}
