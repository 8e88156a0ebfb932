/*
 * Builds a DatedTransactionsResponse from the reply to a fetch of scheduled transfers. buildResult
 * parses the reply as a ContactResult and passes it on with the access's user ID and its bank
 * name, or its bank code when the name is null. HbciJob.readResponse returns null instead of
 * calling this when the reply body is null.
 */
package app.banking.jobs;

import app.banking.account.ContactResult;
import app.calnerex.tan.HbciJob;
import app.calnerex.tan.TanRequestType;
import app.http.caller.Request;
import app.tan.sync.AccountStatementRequest;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import order.response.DatedTransactionsResponse;

public class TerminUeberweisungHolenJob extends HbciJob<AccountStatementRequest, DatedTransactionsResponse, Void, Void> {
    public TerminUeberweisungHolenJob() {
        super(TanRequestType.TERMIN_UEBERWEISUNG_HOLEN.getValue());
    }

    @Override
    public DatedTransactionsResponse buildResult(Request<AccountStatementRequest, Void> request, String result) {
        ContactResult response = parseResponse(result, ContactResult.class);
        BankAccess zugang = request.getPayload().getZugang();
        return new DatedTransactionsResponse(response, zugang.getUserID(), zugang.getBankName() != null ? zugang.getBankName() : zugang.getBankCode());
    }

    @Override
    public boolean requiresSyncedAccount() {
        return true;
    }
}
