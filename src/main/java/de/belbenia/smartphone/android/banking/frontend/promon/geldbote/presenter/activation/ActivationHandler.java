/*
 * Verifies a TAN for app activation through TransferService.verifyTan and maps each reply to the
 * RequestView. startActivation shows the retry state, then sends reservation id, TAN and TAN
 * procedure from the submission. A rejected TAN becomes onFailure. A plain success sets a session
 * reset flag, runs an app state check and reloads the balance. A full activation response is split
 * by its success flag.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.activation;

import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.remote.api.TransferService;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.DelegatingCallback;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.RequestView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.tan.TanSubmission;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;
import app.banking.order.AppActivationResponse;
import app.session.SessionManager;
import app.session.check.AppStateChecker;

public class ActivationHandler
        extends DelegatingCallback
        implements TransferService.TanVerifyCallback {

    private final RequestView view;
    private final Context context;

    public ActivationHandler(final RequestView view, final Context context) {
        super(view);
        this.view = view;
        this.context = context;
    }

    public void startActivation(final Session session, final TanSubmission request) {
        this.view.onRetry();
        TransferService.create(session).verifyTan(this,
                request.getReservierungsId(), request.getTan(), request.getTANVerfahren());
    }

    @Override
    public void onTanRejected(final String message) {
        this.view.onFailure(message);
    }

    @Override
    public void onVerifySuccess() {
        // The reset flag is set before the state check runs, and the balance reload happens
        // whatever the check returns; only afterwards does the result choose between onError with
        // its message and onSuccess.
        SessionManager.getInstance().setResetFlag(true);
        final AppStateChecker.CheckResult result = AppStateChecker.create().checkNow();
        GeldboteStore.getInstance().loadBalance(this.context);
        if (!result.isSuccess()) {
            this.view.onError(result.getMessage());
        } else {
            this.view.onSuccess();
        }
    }

    @Override
    public void onVerified(final AppActivationResponse response) {
        // When activation succeeded, the response's first raw message text goes through the
        // inherited onErrorMessage to the view's onError; otherwise the activation error text is
        // shown through onInfo.
        if (response.isAppfreischaltungErfolgreich()) {
            super.onErrorMessage(response.getRawMessageTextAt(0));
        } else {
            this.view.onInfo(response.getFreischaltungFehler());
        }
    }
}
