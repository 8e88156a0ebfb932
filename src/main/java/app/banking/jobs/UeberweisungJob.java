/*
 * Reads the reply to a transfer order into a ResponseStatusHolder, in the same way as
 * SepaUeberweisungJob but under the UEBERWEISUNG request type. The status carries the user ID and
 * the bank name, or the bank code when no name is set.
 */
package app.banking.jobs;

import app.banking.account.StatusFactory;
import app.banking.store.OperationResult;
import app.calnerex.tan.HbciJob;
import app.calnerex.tan.ResponseStatusHolder;
import app.calnerex.tan.TanRequestType;
import app.http.caller.Request;
import app.tan.sync.StandingOrderRequest;

public class UeberweisungJob extends HbciJob<StandingOrderRequest, ResponseStatusHolder, Void, Void> {
    public UeberweisungJob() {
        super(TanRequestType.UEBERWEISUNG.getValue());
    }

    @Override
    public ResponseStatusHolder buildResult(Request<StandingOrderRequest, Void> request, String result) {
        StatusFactory response = parseResponse(result, StatusFactory.class);
        OperationResult status = response.createOrderResponseStatus(request.getPayload().getZugang().getUserID(), request.getPayload().getZugang().getBankName() != null ? request.getPayload().getZugang().getBankName() : request.getPayload().getZugang().getBankCode());
        return new ResponseStatusHolder(status);
    }

    @Override
    public boolean requiresSyncedAccount() {
        // False means no fallback TAN function code is added when this request is serialized.
        return false;
    }
}
