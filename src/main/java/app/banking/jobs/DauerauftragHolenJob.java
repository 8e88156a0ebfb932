/*
 * Turns the bank's reply to a standing-order fetch into a StandingOrderResult for the request's
 * context. createResult parses the reply and converts every returned SEPA standing order, using
 * the account key that the payload maps the reply's order account to. It wraps the orders with a
 * status built from the access data. It reports the request finished only once the request has
 * handled as many replies as the payload has contracts.
 */
package app.banking.jobs;

import app.banking.account.ContactResponse;
import app.banking.account.SepaStandingOrder;
import app.banking.store.StandingOrderResult;
import app.calnerex.tan.HbciJob;
import app.calnerex.tan.HbciRequest;
import app.calnerex.tan.HbciResult;
import app.calnerex.tan.ResponseStatusHolder;
import app.calnerex.tan.TanRequestType;
import app.tan.sync.AccountListRequest;
import de.belbenia.smartphone.android.banking.model.StandingOrder;

public class DauerauftragHolenJob extends HbciJob<AccountListRequest, ResponseStatusHolder, StandingOrderResult, Void> {
    public DauerauftragHolenJob() {
        // The job code comes from the DAUERAUFTRAG_HOLEN request type, and
        // ActivityHbciTask.ensureRequest looks the type up again from this code.
        super(TanRequestType.DAUERAUFTRAG_HOLEN.getValue());
    }

    @Override
    public HbciResult<StandingOrderResult> createResult(HbciRequest<AccountListRequest, StandingOrderResult, Void> request, String responseString) {
        ContactResponse response = parseResponse(responseString, ContactResponse.class);
        SepaStandingOrder[] remitts = response.getResult().getRemitts();
        boolean finished = false;
        StandingOrder[] result = null;
        // When the reply has no orders, result stays null, but a status is still built and
        // delivered.
        if (remitts != null && remitts.length > 0) {
            String accountKey = request.getPayload().getAccountKey(response.getResult().getOrderAcct());
            result = new StandingOrder[remitts.length];
            int resultIndex = 0;
            int length = remitts.length;
            int orderIndex = 0;
            // resultIndex and orderIndex always advance together, so each order keeps its own index.
            while (orderIndex < length) {
                SepaStandingOrder o = remitts[orderIndex];
                result[resultIndex] = o.convertToSEPADauerUeberweisung(accountKey);
                resultIndex++;
                orderIndex++;
            }
        }
        // The status names the bank by its name, or by its bank code when the name is null.
        StandingOrderResult standingOrderResult = new StandingOrderResult(response.createOrderResponseStatus(request.getPayload().getZugang().getUserID(), request.getPayload().getZugang().getBankName() != null ? request.getPayload().getZugang().getBankName() : request.getPayload().getZugang().getBankCode()), result, request.getPayload().getZugang());
        // HbciRequest.handleResult raises the function count before runRequest calls this method.
        // With three contracts, the first two replies give finished false and the third gives
        // true.
        if (request.getFunctionCount() == request.getPayload().getVertragsgegenstaendeCount()) {
            finished = true;
        }
        return new HbciResult<>(standingOrderResult, finished);
    }

    @Override
    public boolean requiresSyncedAccount() {
        return true;
    }
}
