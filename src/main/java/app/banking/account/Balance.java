/*
 * Balance reply that exposes a reported amount through the AccountData interface.
 */
package app.banking.account;

import de.belbenia.smartphone.android.banking.model.AccountData;
import de.belbenia.smartphone.android.banking.model.Permission;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Only the balance, its currency and the order account carry data; the other AccountData getters
 * return null or false.
 */
public class Balance implements AccountData {

    /**
     * Kept as text that may use a comma as the decimal separator.
     */
    private String balance;
    private String balanceCurrencyCode;
    private Account orderAcct;

    public BigDecimal getKapitalsaldo() {
        // The comma is swapped for a dot before parsing, so "1234,56" becomes 1234.56. A grouped
        // value such as "1.234,56" turns into "1.234.56", and the BigDecimal constructor throws
        // NumberFormatException.
        return balance == null ? null : new BigDecimal(balance.replace(',', '.'));
    }

    public Account getOrderAcct() { return orderAcct; }
    /**
     * Returns the current time on each call, not a date carried by the reply.
     */
    public Date getSaldoDatum() { return new Date(); }
    public String getSaldoWaehrung() { return balanceCurrencyCode; }

    @Override public String getBezeichnung() { return null; }
    @Override public String getBic() { return null; }
    @Override public String getBlz() { return null; }
    @Override public Permission[] getErlaubteGeschaeftsvorfaelle() { return null; }
    @Override public String getIban() { return null; }
    @Override public String getInhaber() { return null; }
    @Override public String getNummer() { return null; }
    @Override public String getSubAcctNo() { return null; }
    @Override public String getWaehrung() { return null; }
    @Override public boolean hasPermission(Permission perm) { return false; }
}
