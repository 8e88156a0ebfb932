package order.response;

import app.banking.store.OperationResult;
import app.calnerex.tan.ResponseStatusHolder;

/**
 * The Failure Response class.
 */
public class FailureResponse extends ResponseStatusHolder {

    /**
     * Constructor for the Failure Response class.
     *
     * @param operationResult - the operation result
     */
    public FailureResponse(OperationResult operationResult) {
        // Only wraps the operation result as the status; no fields are added.
        super(operationResult);
    }

}
