package app.tan.sync;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.SepaOrder;
import de.belbenia.smartphone.android.banking.model.StandingOrder;

import app.banking.account.Account;
import app.banking.account.ScheduledOrder;
import app.banking.account.SepaStandingOrder;
import app.log.ArrayUtils;
import app.strings.NativeBridge;

import java.util.Date;

/**
 * The Standing Order Request class handles a single order or a standing order of an account.
 */
public class StandingOrderRequest extends OrderRequest {

    public static final String OPERATION_ABP_LIST = "CDB";

    public static final String OPERATION_ABP_CREATE = "CDE";
    public static final String OPERATION_ABP_DELETE = "CDL";
    public static final String OPERATION_ABP_UPDATE = "CDN";

    private BankContract account;

    private StandingOrder standingOrder;

    private SepaOrder auftrag;

    /**
     * The Standing Order Request constructor - prepares the order request.
     * In case that this request does not hold any standing order but a scheduled date
     *
     * @param account - the specified account
     * @param auftrag - the designated order objects
     * @param fUeligkeit - the scheduled date
     * @param operationTerminue - operation specified
     */
    public StandingOrderRequest(BankContract account, SepaOrder auftrag, Date fUeligkeit, String operationTerminue) {
        // The bank access comes from the account's customer record, so the account must be
        // non-null here.
        super(account.getKundenstamm().getZugang());
        this.account = account;
        this.auftrag = auftrag;
        this.scheduledDate = fUeligkeit;
        this.orderType = operationTerminue;
    }


    /**
     * Gets the order data for one standing order.
     *
     * @return the order data
     */
    @Override
    public ScheduledOrder getSingleOrderData() {
        // The same separator is used in all three separator positions of both joins below.
        String separator = NativeBridge.a(9579);
        // Without a standing order, which is the case for the date constructor, the order line is
        // built from auftrag alone, using the scheduled date and order type.
        if (standingOrder == null) {
            return new ScheduledOrder(
                    new Account(account, auftrag.getAuftraggeber().getName()),
                    new Account(auftrag.getEmpfaenger()),
                    auftrag.getKundenReferenz(),
                    auftrag.getBetrag(),
                    ArrayUtils.join(
                            auftrag.getVerwendungszwecke(),
                            separator,
                            separator,
                            separator,
                            null),
                    scheduledDate,
                    orderType);
        }
        // Stored transaction data is reused when the standing order has it; otherwise new data is
        // built from the standing order and the access. Either way, the setters below overwrite
        // the accounts, type, date, amount, reference and purpose.
        SepaStandingOrder smso = standingOrder.getTransactionDataHBCI();
        if (smso == null) {
            smso = new SepaStandingOrder();
            smso.updateDetails(standingOrder, getZugang());

        }
        // The payer name, payee and purpose come from the standing order, while the amount and
        // end-to-end ID come from auftrag, so both must be non-null on this path.
        smso.setOrderAcct(new Account(account, standingOrder.getAuftraggeber().getName()));
        smso.setPayeeAcct(new Account(standingOrder.getEmpfaenger()));
        smso.setOrderType(orderType);
        smso.setScheduledDate(scheduledDate);
        smso.setOrderAmount(auftrag.getBetrag());
        smso.setEndToEndId(auftrag.getKundenReferenz());
        smso.setPaymtPurpose(ArrayUtils.join(standingOrder.getVerwendungszwecke(),
                separator,
                separator,
                separator,
                null));
        return smso;
    }

    /**
     * Set by the constructor. It is always null when the request was built with a standing order.
     */
    private Date scheduledDate;

    private String orderType;

    /**
     * Constructor for the Standing Order Request.
     *
     * @param account - order account
     * @param auftrag - order
     * @param standingOrder - standing order
     * @param operation - operation to be processed
     */
    public StandingOrderRequest(BankContract account, SepaOrder auftrag, StandingOrder standingOrder, String operation) {
        // The date is null and standingOrder is set afterwards, so getSingleOrderData takes the
        // standing-order path only when a non-null standing order is passed.
        this(account, auftrag, (Date) null, operation);
        this.standingOrder = standingOrder;
    }

}
