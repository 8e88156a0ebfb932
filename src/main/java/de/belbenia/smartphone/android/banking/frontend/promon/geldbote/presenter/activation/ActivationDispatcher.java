/*
 * Starts the activation-side flows for one Session. Each method creates a new handler around the
 * caller's view and launches it. The dispatcher keeps no handler, so every call is an independent
 * request whose results arrive only through the passed view. Flows that need the auth mode read it
 * from GeldboteStore using the given Context, and session id and status code come from the
 * session's client info at call time.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.activation;

import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.DialogView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.NavigationView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.RequestView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.ResultView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.SelectionView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view.StatusView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.tan.TanSubmission;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;

public class ActivationDispatcher {
    private final Session session;

    public ActivationDispatcher(final Session session) {
        this.session = session;
    }

    public void startRawMessage(final ResultView statusView) {
        new RawMessageHandler(statusView).startRawMessage(this.session);
    }

    public void startCancel(final NavigationView statusView) {
        new CancelHandler(statusView).startCancel(this.session);
    }

    public void startReceipt(final StatusView statusView, final String userId) {
        new ReceiptHandler(statusView).startReceipt(this.session, userId);
    }

    public void startTanConfirm(final SelectionView selectView,
            final String procedure,
            final String reservationId,
            final Context context) {

        // The session id is passed as the location argument and the status code as the tan mode of
        // startTan; a null auth mode makes the handler report an error without contacting the
        // service.
        new TanRequestHandler(selectView, context,
                procedure, reservationId, GeldboteStore.getInstance().getAuthMode(context))
                        .startTan(this.session,
                                this.session.getClientInfo().getSessionId(),
                                this.session.getClientInfo().getStatusCode());
    }

    public void startSubmission(final DialogView alertView,
            final TanSubmission tanRequest, final Context context) {
        new SubmissionHandler(alertView, context)
                .startSubmission(this.session, tanRequest);
    }

    public void startDeviceChange(final SelectionView changeView, final Context context) {
        // The session id becomes the code sent with the device activation request; as in
        // startTanConfirm, a missing auth mode stops the flow with an error.
        new DeviceChangeHandler(changeView, context, GeldboteStore.getInstance().getAuthMode(context))
                .startDeviceChange(this.session, this.session.getClientInfo().getSessionId());
    }

    public void startActivation(final RequestView resultView,
            final TanSubmission tanRequest, final Context context) {
        // Uses the same TanSubmission fields as startSubmission, but the handler calls verifyTan
        // instead of executeTransfer and reports to a RequestView.
        new ActivationHandler(resultView, context)
                .startActivation(this.session, tanRequest);
    }

}
