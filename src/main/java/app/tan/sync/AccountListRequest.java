package app.tan.sync;

import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;

import app.banking.account.Account;
import app.banking.account.ScheduledOrder;

import java.util.Date;
import java.util.List;

import app.strings.NativeBridge;

/**
 * The Account List Request class handles a request for the specified accounts list.
 */
public class AccountListRequest extends OrderRequest {

    private static final String OPERATION_LIST = "CDB";

    private List<BankContract> accounts;

    /**
     * The Constructor of Accounts List Request is the start of the preparation.
     *
     * @param zugang - the bank access
     * @param accounts - List of specified accounts to handle
     */
    public AccountListRequest(BankAccess zugang, List<BankContract> accounts) {
        super(zugang);
        this.accounts = accounts;
    }

    /**
     * Gets the account key.
     *
     * @param auftragskonto - order account object
     * @return account key
     */
    public String getAccountKey(Account auftragskonto) {
        // A match on IBAN wins over a match on account number. If one entry matches the IBAN and
        // another matches the number, the IBAN entry's key is returned. Returns null when neither
        // field matches or both are null.
        String iban = auftragskonto.getIban();
        if (iban != null) {
            // The first matching entry wins when several share an IBAN.
            for (BankContract i : accounts) {
                if (iban.equals(i.getIban())) {
                    return i.getAccountKey();
                }
            }

        }
        String konto = auftragskonto.getNummer();
        if (konto != null) {
            for (BankContract i : accounts) {
                if (konto.equals(i.getNummer())) {
                    return i.getAccountKey();
                }
            }

        }
        return null;
    }

    /**
     * Get Order Data - is the object that transfers the data from this to the service.
     *
     * @return array of order data - the accounts that to be process.
     */
    @Override
    public ScheduledOrder[] getOrderData() {

        /*
         * One order line per account.
         */
        ScheduledOrder[] orderLines = new ScheduledOrder[accounts.size()];
        int i = 0;
        for (BankContract orderLine : accounts) {
            Account a = new Account(orderLine);
            orderLines[i++] = new ScheduledOrder(a, (Date) null, NativeBridge.a(9618));

        }
        return orderLines;

    }

    /**
     * Gets the number of accounts for a banking operation.
     *
     * @return the total number of accounts for a banking
     *
     */
    public int getVertragsgegenstaendeCount() {
        // Unlike AccountsBalanceRequest, this count is correct before getOrderData is called.
        return accounts.size();
    }
}
