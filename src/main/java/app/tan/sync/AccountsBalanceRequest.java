package app.tan.sync;

import de.belbenia.smartphone.android.banking.frontend.common.NonBelbeniaAccountFilter;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;

import app.banking.account.Account;
import app.banking.account.ScheduledOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The Accounts Balance Request class requests the balances of the specified accounts.
 */
public class AccountsBalanceRequest extends OrderRequest {

    /**
     * The constructor sets exactly one of singleGroup and accounts; the other stays null.
     */
    private AccountGroup singleGroup;
    private BankContract[] accounts;
    private int accountsCount;


    /**
     * The Constructor of Accounts Balance Request is the start of the preparation.
     *
     * @param zugang - the bank access
     * @param accounts - List of specified accounts to handle, or null for all accounts of the first customer
     */
    public AccountsBalanceRequest(BankAccess zugang, BankContract[] accounts) {
        super(zugang);
        // With no account list, only the first customer record of the access is used. An access
        // without customer records throws ArrayIndexOutOfBoundsException here.
        if (accounts == null) {
            this.singleGroup = zugang.getKundenstaemme()[0];
        } else {
            this.accounts = accounts;
        }

    }

    /**
     * Get Order Data - is the object that transfers the data from this to the service.
     *
     * @return array of order data - the accounts that to be process.
     */
    @Override
    public ScheduledOrder[] getOrderData() {
        BankContract[] orderVG = this.accounts;
        // A caller-supplied array is used unfiltered. The balance filter applies only on the
        // customer-record path.
        if (orderVG == null) {
            /*
             * Only the accounts accepted by the balance filter are requested.
             */
            AccountGroup.AccountFilter filter = new NonBelbeniaAccountFilter(NonBelbeniaAccountFilter.AccountFilterMode.SALDEN, false);
            List<BankContract> orderLines = new ArrayList<>();
            for (BankContract orderVGegenstand : singleGroup.getVertragsgegenstaende()) {
                if (filter.accept(orderVGegenstand)) {
                    orderLines.add(orderVGegenstand);
                }
            }
            orderVG = new BankContract[orderLines.size()];
            orderLines.toArray(orderVG);

        }
        // accountsCount is set only here, so getVertragsgegenstaendeCount returns 0 until
        // getOrderData has run. An empty selection gives an empty array, not null.
        accountsCount = orderVG.length;


        /*
         * One order line per account.
         */
        ScheduledOrder[] orderLines = new ScheduledOrder[accountsCount];
        int i = 0;
        for (BankContract orderLine : orderVG) {
            Account a = new Account(orderLine);
            orderLines[i++] = new ScheduledOrder(a);

        }
        return orderLines;
    }


    /**
     * Gets the number of accounts for a banking operation.
     *
     * @return the total number of accounts for a banking operation
     *
     */
    public int getVertragsgegenstaendeCount() {
        return accountsCount;
    }

}
