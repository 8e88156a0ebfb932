package app.tan.sync;

import de.belbenia.smartphone.android.banking.model.BankContract;

import app.banking.account.Account;
import app.banking.account.ScheduledOrder;

import java.util.Date;

import app.strings.NativeBridge;

/**
 * The Account Statement Request to handle the processing specified account {@link de.belbenia.smartphone.android.banking.model.BankContract}.
 */
public class AccountStatementRequest extends OrderRequest {

    private static final String OPERATION_LIST = "CSB";

    private BankContract account;

    /**
     * The Constructor should be responsible for preparing the process. It get the specified account.
     *
     * @param accountToFetch - specified account
     */
    public AccountStatementRequest(BankContract accountToFetch) {
        // The bank access comes from the account's customer record, so the account and that record
        // must be non-null, or this throws a NullPointerException.
        super(accountToFetch.getKundenstamm().getZugang());
        account = accountToFetch;
    }


    /**
     * Get Order Data - is the object that transfers the data from this to the service.
     *
     * @return order data - the account that to be process.
     */
    @Override
    public ScheduledOrder[] getOrderData() {
        // Builds exactly one order line with no scheduled date. A new wrapper and a new array are
        // created on each call.
        Account a = new Account(account);
        ScheduledOrder scheduledOrder = new ScheduledOrder(a, (Date) null, NativeBridge.a(9643));
        return new ScheduledOrder[] {scheduledOrder} ;
    }

}
