/*
 * Applies an account statement reply to the contract in the request payload and returns only its
 * status. buildResult merges the balance into the contract and marks all its transactions as
 * fetched. It then passes the pending and the booked entries to the contract separately, each from
 * the payload's start date.
 */
package app.banking.jobs;

import app.banking.account.AccountStatement;
import app.banking.store.OperationResult;
import app.calnerex.tan.HbciJob;
import app.calnerex.tan.TanRequestType;
import app.http.caller.Request;
import app.tan.sync.ContractStartRequest;
import de.belbenia.smartphone.android.banking.model.BankContract;
import order.response.FailureResponse;

public class UmsaetzeJob extends HbciJob<ContractStartRequest, FailureResponse, Void, Void> {
    public UmsaetzeJob() {
        super(TanRequestType.UMSAETZE.getValue());
    }

    @Override
    public FailureResponse buildResult(Request<ContractStartRequest, Void> request, String result) {
        AccountStatement response = parseResponse(result, AccountStatement.class);
        BankContract contract = request.getPayload().getVertragsgegenstand();
        contract.mergeSaldo(response);
        contract.setAllTransactionsFetched(true);
        // The flag separates pending entries (true) from booked entries (false). Both calls always
        // run, pending entries first.
        contract.handleHBCIUmsaetzeResult(request.getPayload().getStartDate(), response.getPendingEntries(), true);
        contract.handleHBCIUmsaetzeResult(request.getPayload().getStartDate(), response.getResult(), false);
        OperationResult status = response.createOrderResponseStatus(request.getPayload().getZugang().getUserID(), request.getPayload().getZugang().getBankName() != null ? request.getPayload().getZugang().getBankName() : request.getPayload().getZugang().getBankCode());
        // The contract is changed in place; the returned FailureResponse carries only the order
        // status.
        return new FailureResponse(status);
    }

    @Override
    public boolean requiresSyncedAccount() {
        return true;
    }
}
