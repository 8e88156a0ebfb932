/*
 * Reacts to the outcome of a standing-order request for the transaction screen. A finished request
 * logs a fixed entry and puts the view controller back into standing-order edit mode. When the
 * result carries a message, it waits until the user clicks the dialog. An aborted request only
 * closes the TAN input screen.
 */
package app.contract.handlers;

import android.content.DialogInterface;

import de.belbenia.smartphone.android.banking.frontend.banking.TransactionFragment;

import app.banking.store.OperationResult;
import app.dialog.messages.RequestCode;
import app.calnerex.tan.ResponseStatusHolder;
import app.http.caller.Request;
import app.log.AppLogFacade;
import app.tan.handlers.AccountQuery;
import app.tan.sync.StandingOrderRequest;

import app.strings.NativeBridge;

public class TransactionResultHandler extends AccountQuery<StandingOrderRequest, ResponseStatusHolder, Void> {
    private final TransactionFragment.TransactionViewController fragment;

    public TransactionResultHandler(TransactionFragment.TransactionViewController viewController) {
        super(viewController, true, true);
        this.fragment = viewController;
    }

    @Override
    public void onAborted(Request<StandingOrderRequest, Void> request, boolean flag) {
        // Closes whatever activity was started with the TAN_INPUT request code; the flag argument
        // plays no part.
        getActivity().finishActivity(RequestCode.TAN_INPUT.getCode());
    }

    @Override
    public void onResult(Request<StandingOrderRequest, Void> request, ResponseStatusHolder response) {
        OperationResult operationResult = response.getOrderResponseStatus();
        AppLogFacade.logInfo(TransactionResultHandler.class.getSimpleName(), NativeBridge.decode(9750));
        // With a message, edit mode is switched on only from the dialog's click handler, and the
        // return keeps it from being set before the user has responded.
        if (operationResult.hasMessage()) {
            fragment.showInfoDialog(operationResult.getDisplayedMessage(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fragment.setStandingOrderEditMode(true);
                }
            });
            return;
        }
        fragment.setStandingOrderEditMode(true);
    }

    /**
     * Static accessor that hands out the view controller the handler was built with.
     */
    public static TransactionFragment.TransactionViewController getFragment(TransactionResultHandler handler) { return handler.fragment; }

}
