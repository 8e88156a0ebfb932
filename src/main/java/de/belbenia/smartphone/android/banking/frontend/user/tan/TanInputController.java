/*
 * Sends an entered TAN to a transaction service and reacts to the result on the input screen.
 * submitTan builds a callback from the view's alert host and from redirect actions that the
 * service makes for the activity class in the params. It then starts the transaction with the
 * reservation id and label. The inner callback reads the same params and view. On success it
 * either closes input at once or shows a message whose button closes it; on failure it hands the
 * status code to the view.
 */
package de.belbenia.smartphone.android.banking.frontend.user.tan;

import android.content.Context;
import android.content.DialogInterface;

import de.belbenia.smartphone.android.banking.frontend.user.tan.flow.TanTransactionService;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityHost;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import app.banking.order.OrderResponse;
import app.banking.request.ReservationTanRequest;
import app.dialog.task.BankingTask;
import app.dialog.task.ScreenActions;
import app.http.caller.Request;

public class TanInputController {


    private TanTransactionService tanService;

    private TanInputParams transaction;


    /**
     * Uses a new default service; the three-argument constructor lets a caller supply its own.
     */
    public TanInputController(TanInputView view, TanInputParams transaction) {
        this(view, transaction, new TanTransactionService());
    }

    public TanInputController(TanInputView view, TanInputParams transaction, TanTransactionService service) {
        this.view = view;
        this.transaction = transaction;
        this.tanService = service;
    }

    public void submitTan(String tan, TanProcedure tanCode) {
        ScreenDelegate activity = this.view.getAlertHost();
        Class redirectActivity = transaction.getActivityClass();
        ScreenActions actions = tanService.createRedirect(redirectActivity);
        // The redirect actions and host activity go into the callback, so its success and failure
        // hooks below act on this controller's view.
        TanResultCallback callback = new TanResultCallback(actions, activity.getHostActivity());

        tanService.startTransaction(tan, tanCode, transaction.getTransaction().getReservierungsId()
                                          , this.transaction.getLabel(), activity, callback );
    }

    private TanInputView view;


    /**
     * Implemented by the screen; the controller uses it for alerts, context, status codes and
     * ending input.
     */
    interface TanInputView {

        void onFrame(TANInputActivity.TanActivityState state);

        void setResultCode(int statusCode);

        TANInputActivity.TanInputDelegate getAlertHost();

        Context getContext();

        void finishInput();
    }

    class TanResultCallback extends BankingTask<ReservationTanRequest ,OrderResponse, Void> {

        public TanResultCallback(ScreenActions callConfirmer, ActivityHost host) {
            super(host, true, true, callConfirmer);
        }

        @Override
        public void onSuccessHook(final Request<ReservationTanRequest ,Void> request, OrderResponse response) {
            // A finished transaction closes input without a message; otherwise input ends only
            // when the dialog's button is pressed.
            if (getTransaction().isFinished()) {
                TanInputController.this.view.finishInput();
            } else {
                String text = TanInputController.this.tanService.formatSuccessMessage(response,
                        TanInputController.this.transaction.getReference(), view.getContext());

                view.getAlertHost().showDialog(null, text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        view.finishInput();
                    }
                });
            }
            // Runs in both branches, right after the close or after the dialog is shown, passing
            // null as the state.
            view.onFrame(null);
        }

        @Override
        public void onFailureHook(Request<ReservationTanRequest ,Void> request, OrderResponse response) {
            // The base handling runs first, then the view receives the response's status code.
            super.onFailureHook(request, response);
            view.setResultCode(response.getStatusCode());
        }

        private TanInputParams getTransaction() {
            return TanInputController.this.transaction;
        }
    }
}
