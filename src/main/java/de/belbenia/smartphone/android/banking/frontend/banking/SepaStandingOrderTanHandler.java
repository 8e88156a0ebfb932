/*
 * Handles the TAN dialog for a SEPA standing-order request, built with the session's selected
 * authentication mode, the TAN input request code, the default execution success message and the
 * lock router. A failed finish and a request to fix input both send the options menu handler back
 * to its root.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import app.main.BankingApplication;
import app.banking.request.SepaStandingOrderTanRequest;
import app.banking.order.OrderReservation;
import app.session.SessionManager;
import app.http.caller.Request;
import app.dialog.messages.RequestCode;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanDialogHandler;
import de.belbenia.smartphone.android.banking.model.StandingOrder;
import de.sparda.banking.privat.R;

public final class SepaStandingOrderTanHandler extends TanDialogHandler<SepaStandingOrderTanRequest, OrderReservation, Void> {

    private TransactionFragment.TransactionViewController controller;

    public SepaStandingOrderTanHandler(TransactionFragment.TransactionViewController controller, StandingOrder transfer) {
        // controller.getActivity() must be non-null here, since it supplies both the
        // authentication mode lookup and the success message string.
        super(controller, true,
                SessionManager.getInstance().bankState().getSelectedAuthMode(controller.getActivity()), RequestCode.TAN_INPUT,
                controller.getActivity().getString(R.string.success_message_execute_transaction_default),
                BankingApplication.getLockRouter(), null
        );
        this.controller = controller;
    }

    @Override
    public void onFinished(Request<SepaStandingOrderTanRequest, Void> requests, boolean success) {
        // super runs first. On failure, the options menu handler pops back to the edit step, the
        // same step as fixing input.
        super.onFinished(requests, success);
        if (!success) {
            this.controller.getOptionsMenuHandler().popToRoot();
        }
    }

    @Override
    public void onFixInput() {
        // Runs when the user chooses to correct the input; nothing else is reset here.
        this.controller.getOptionsMenuHandler().popToRoot();
    }
}
