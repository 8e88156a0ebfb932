/*
 * SEPA transfer view over a ScheduledOrder that fulfils TransferOrder. Amount, date and purpose
 * come from the base order, and the recipient BankAccount is built lazily from the payee account.
 * The initiator is set only through handleOrderAcct, which AccountResult calls when its transfers
 * are read. Status, error and editability getters return fixed values.
 */
package app.banking.account;

import de.belbenia.smartphone.android.banking.frontend.banking.PaymentType;
import de.belbenia.smartphone.android.banking.model.BankAccount;
import de.belbenia.smartphone.android.banking.model.Transfer;
import de.belbenia.smartphone.android.banking.model.TransferOrder;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import app.model.catalog.CatalogRegistry;

import java.math.BigDecimal;
import java.util.Date;

public class RemitTransfer extends ScheduledOrder implements TransferOrder {

    private static final long serialVersionUID = 1L;

    private Boolean cancelPossible;
    private BankAccount recipient;
    private BankAccount initiator;
    private Boolean modifyPossible;

    public BankAccount getAuftraggeber() {
        return initiator;
    }

    public Date getAusfuehrungsDatumDate() { return getScheduledDateAsDate(); }

    public BigDecimal getBetrag() { return getOrderAmount(); }

    public BankAccount getEmpfaenger() {
        // Built once from the payee account and cached. A null payee gives null, and a payee
        // changed after caching is not reflected.
        if (recipient == null && getPayeeAcct() != null) {
            recipient = new BankAccount(getPayeeAcct());
        }
        return recipient;
    }

    public String getKundenReferenz() {
        // When the end-to-end ID equals, ignoring case, a constant string from pssssqh.n_2, null
        // is returned instead of the ID.
        String val = getEndToEndId();
        return pssssqh.n_2.a(14243).equalsIgnoreCase(val) ? null : getEndToEndId();
    }

    public PaymentType getPaymentType() { return PaymentType.SEPA; }

    public String[] getVerwendungszwecke() {
        // Wraps the single purpose line in a one-element array. No purpose gives null, not an
        // empty array.
        String s = getPaymtPurpose();
        return s == null ? null : new String[] { s };
    }

    public void handleOrderAcct(Account orderAcct) {
        // Replaces any earlier initiator with a wrapper rebuilt on every call.
        initiator = new BankAccount(orderAcct);
    }

    /* needed to comply with interface */
    @Override public boolean checkNormalType() { return true; }
    @Override public String getAuftragsId() { return null; }
    @Override public String getFehlerNummer() { return null; }
    @Override public String getFehlerText() { return null; }
    @Override public String getSepaAusfuehrungsdatum() { return null; }
    @Override public int getStatus() { return 0; }
    @Override public String getStatusText() { return null; }
    @Override public Transfer getZahlung() { return null; }
    @Override public boolean isAenderbar() { return false; }
    @Override public boolean isLoeschbar() { return false; }
    @Override public boolean isSofortAusfuehrbar() { return false; }
    @Override public void resolveEnum(ScreenDelegate<?, ?> screenDelegate, CatalogRegistry catalogRegistry) { }
    @Override public void setTanVerfahren(String tanVerfahren) { }
}
