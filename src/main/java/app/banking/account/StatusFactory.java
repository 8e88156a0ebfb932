/*
 * Holds a status code and message and turns them into either a dialog-level ConnectionStatus or an
 * order-level OperationResult. Each call also passes on the dialog identifier and interaction
 * header supplied by the caller.
 */
package app.banking.account;

import app.banking.store.ConnectionStatus;
import app.banking.store.OperationResult;

public class StatusFactory {

    private int statusCode;

    private String statusMessage;

    public ConnectionStatus createDialogResponseStatus(String dialogIdentifier, String interactionHeader) {
        return new ConnectionStatus(statusCode, statusMessage, dialogIdentifier, interactionHeader);
    }

    public OperationResult createOrderResponseStatus(String dialogIdentifier, String interactionHeader) {
        return new OperationResult(statusCode, statusMessage, dialogIdentifier, interactionHeader);
    }
}
