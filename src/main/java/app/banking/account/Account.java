/*
 * Turns account data from the banking model into one serializable AccountData value. Each
 * constructor copies identifiers from a different source: a BankAccount, or a BankContract with an
 * optional holder override. The string-only constructor sets just the holder. Permissions are
 * derived lazily from allowedSegTypes on first request and cached, and hasPermission searches that
 * cached array. The balance getters always return null.
 */
package app.banking.account;

import app.log.ArrayUtils;
import de.belbenia.smartphone.android.banking.model.AccountData;
import de.belbenia.smartphone.android.banking.model.BankAccount;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.Permission;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class Account implements AccountData, Serializable {

    private static final long serialVersionUID = 1L;

    private Account() {
    }

    public Account(String holderName) {
        this.holderName = holderName;
    }

    public Account(BankAccount accessAcct) {
        iban = accessAcct.getIban();
        bic = accessAcct.getBic();
        acctNo = accessAcct.getKontonummer();
        bankCode = accessAcct.getBankleitzahl();
        holderName = accessAcct.getName();
    }

    public Account(BankContract account) {
        this(account, null);
    }

    /**
     * holderOverride wins whenever it is non-null, even if it is empty. Passing null, as the
     * one-argument constructor does, falls back to the contract's own holder.
     */
    public Account(BankContract account, String holderOverride) {
        acctNo = account.getNummer();
        subAcctNo = account.getSubAcctNo();
        bankCode = account.getBLZ();
        iban = account.getIban();
        bic = account.getBic();
        currencyCode = account.getWaehrung();
        holderName = holderOverride == null ? account.getInhaber() : holderOverride;
    }

    /**
     * Segment type codes from which permissions are computed. None of the constructors assigns it,
     * so it is null unless set from inside the class or by reflection.
     */
    private String[] allowedSegTypes;
    private String acctName;
    private String acctNo;
    private String bankCode;
    private String bic;
    private String currencyCode;
    private String holderName;
    private String iban;
    private String subAcctNo;
    /**
     * Cache for getErlaubteGeschaeftsvorfaelle; null means not yet computed.
     */
    private Permission[] permissions;

    public String getBezeichnung() {
        return acctName;
    }

    public String getBic() {
        return bic;
    }

    public String getBlz() {
        return bankCode;
    }

    public Permission[] getErlaubteGeschaeftsvorfaelle() {
        // Computed once, so later calls return the same array even if allowedSegTypes changes. If
        // the computation yields null, it is repeated on the next call.
        if (permissions == null) {
            permissions = Permission.getHBCIPermissions(allowedSegTypes);
        }
        return permissions;
    }

    public String getIban() {
        return iban;
    }

    public String getInhaber() {
        return holderName;
    }

    public BigDecimal getKapitalsaldo() {
        return null;
    }

    public String getNummer() {
        return acctNo;
    }

    public Date getSaldoDatum() {
        return null;
    }

    public String getSaldoWaehrung() {
        return null;
    }

    public String getSubAcctNo() {
        return subAcctNo;
    }

    public String getWaehrung() {
        return currencyCode;
    }

    public boolean hasPermission(Permission permission) {
        // The null check comes first so a missing permission list yields false instead of being
        // searched.
        return getErlaubteGeschaeftsvorfaelle() != null &&
                ArrayUtils.indexOf(getErlaubteGeschaeftsvorfaelle(), permission) >= 0;
    }

    public void setIBAN(String iban) {
        this.iban = iban;
    }
}
