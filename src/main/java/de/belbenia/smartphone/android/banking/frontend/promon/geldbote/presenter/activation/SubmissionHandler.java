/*
 * Executes a TAN-confirmed transfer through TransferService.executeTransfer and shows its outcome
 * in a DialogView. startSubmission shows progress, then sends reservation id, TAN and procedure.
 * Replies come in two shapes. onAccount stores a single account and, unless the app is already
 * active, runs the app state check and balance reload. onResponse stores the first account of an
 * extended response and picks one of four displays from its two success flags. A rejected TAN is
 * shown as a message.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.activation;

import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.remote.api.TransferService;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.DelegatingCallback;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.DialogView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.tan.TanSubmission;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStatus;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;
import de.belbenia.smartphone.android.banking.model.AccountInfo;
import app.banking.order.ExtendedAccountResponse;
import app.session.check.AppStateChecker;

public class SubmissionHandler
        extends DelegatingCallback
        implements TransferService.TransferCallback {

    private final DialogView view;
    private final Context context;

    public SubmissionHandler(final DialogView view, final Context context) {
        super(view);
        this.view = view;
        this.context = context;
    }

    public void startSubmission(final Session session, final TanSubmission tan) {
        this.view.showProgress();
        TransferService.create(session).executeTransfer(this,
                tan.getReservierungsId(), tan.getTan(), tan.getTANVerfahren());
    }

    @Override
    public void onAccount(final AccountInfo accountInfo) {
        GeldboteStore.getInstance().updateAccount(null, accountInfo);
        // Check and reload are skipped when the stored app state is APP_AKTIV; the state is read
        // after updateAccount has stored the reply.
        if (GeldboteStore.getInstance().getState().getAppState() != GeldboteStatus.AppState.APP_AKTIV) {
            final AppStateChecker.CheckResult result = AppStateChecker.create().checkNow();
            GeldboteStore.getInstance().loadBalance(this.context);
            // On a failed check, progress is not hidden here; the view gets onError with the
            // check's message and the method returns.
            if (!result.isSuccess()) {
                this.view.onError(result.getMessage());
                return;
            }
        }
        this.view.hideProgress();
    }

    @Override
    public void onResponse(final ExtendedAccountResponse response) {
        GeldboteStore.getInstance().updateAccount(null, response.getFirstAccount());
        // isLoaded is checked after the update, so a store that is still not loaded stops the flow
        // with the store's status message.
        if (!GeldboteStore.getInstance().isLoaded()) {
            this.view.onError(GeldboteStore.getInstance().getStatusMessage());
            return;
        }
        // Both flags true sends the first raw message text to onError through the base class; only
        // documents failing gives showInfo; only activation failing gives showWarning; both
        // failing gives showDialog with both texts.
        if (response.isDoksEinstellenErfolgreich() && response.isAppfreischaltungErfolgreich()) {
            super.onErrorMessage(response.getRawMessageTextAt(0));
        } else if (!response.isDoksEinstellenErfolgreich() && response.isAppfreischaltungErfolgreich()) {
            this.view.showInfo(response.getDoksEinstellenFehler());
        } else if (response.isDoksEinstellenErfolgreich() && !response.isAppfreischaltungErfolgreich()) {
            this.view.showWarning(response.getFreischaltungFehler());
        } else {
            this.view.showDialog(response.getDoksEinstellenFehler(), response.getFreischaltungFehler());
        }
    }

    @Override
    public void onTanRejected(final String errorText) {
        this.view.showMessage(errorText);
    }
}
