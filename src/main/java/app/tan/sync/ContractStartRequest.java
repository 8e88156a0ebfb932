package app.tan.sync;

import de.belbenia.smartphone.android.banking.model.BankContract;

import app.banking.account.Account;
import app.banking.account.ScheduledOrder;

import java.util.Date;

/**
 * The Contract Start Request holds an account and a start date.
 */
public class ContractStartRequest extends OrderRequest {

    /**
     * Both fields are final, so a request always describes one account and one start date.
     */
    private final BankContract vertragsgegenstand;
    private final Date startDate;

    /**
     * Constructor - Contract Start Request
     *
     * @param vertragsgegenstand - the account of the request
     * @param startDate - the start date
     */
    public ContractStartRequest(BankContract vertragsgegenstand, Date startDate) {
        // The bank access comes from the account's customer record, so the account must be
        // non-null.
        super(vertragsgegenstand.getKundenstamm().getZugang());
        this.vertragsgegenstand = vertragsgegenstand;
        this.startDate = startDate;
    }


    /**
     * Gets the order data (from a single order).
     *
     * @return the order data
     */
    @Override
    public ScheduledOrder getSingleOrderData() {
        // Builds a fresh line on each call with the start date and no operation code. A null
        // startDate is passed through unchanged.
        return new ScheduledOrder(new Account(vertragsgegenstand), startDate, null);
    }


    /**
     * The getter gets the start date.
     *
     * @return - the start date
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * The getter gets the account of this request.
     *
     * @return the account of this request
     */
    public BankContract getVertragsgegenstand() {
        return vertragsgegenstand;
    }

}
