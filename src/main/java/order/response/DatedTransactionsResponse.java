package order.response;

import de.belbenia.smartphone.android.banking.model.TransferOrder;

import app.banking.account.ContactResult;
import app.banking.account.RemitTransfer;
import app.calnerex.tan.ResponseStatusHolder;

/**
 * The Dated Transactions Response class.
 */
public class DatedTransactionsResponse extends ResponseStatusHolder {

    private RemitTransfer[] remitts;

    /**
     * The Constructor is initialized to the class itself.
     *
     * @param contactResult - result
     * @param datedResultKey - the key for the result
     * @param datedErrorKey - the key for a error
     */
    public DatedTransactionsResponse(ContactResult contactResult, String datedResultKey, String datedErrorKey) {
        // The status is built from the two keys. getResult() must be non-null, because the
        // transfers are read from it.
        super(contactResult.createOrderResponseStatus(datedResultKey, datedErrorKey));
        remitts = contactResult.getResult().getRemitts();
    }

    /**
     * Gets the dated transactions.
     *
     * @return the struct of the dated transactions.
     */
    public TransferOrder[] getDatedTransactions() {
        // The RemitTransfer array is returned as it is; the TransferOrder[] return type compiles
        // because RemitTransfer is a TransferOrder subtype.
        return remitts;
    }
}
