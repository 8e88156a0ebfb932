/*
 * Connection parameters for one bank access, copied from a BankAccess model and exposed as
 * BankAccessInfo. The public constructor normalises the HBCI version to integer form and picks a
 * TAN function code. That code is the selected TAN method's, else the first listed method's, else
 * a default. The remaining interface getters return fixed stub values.
 */
package app.banking.account;

import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankAccessInfo;

import java.util.Date;

public class BankParams implements BankAccessInfo {

    /**
     * Also the cutoff: a parsed value below 100 is treated as decimal form, and one at or above is
     * kept as the original text.
     */
    private static final int HBCI_VERSION_MULTIPLIER = 100;
    /**
     * Fallback code used when the access names no TAN method, including when the method array is
     * empty.
     */
    private static final int DEFAULT_TAN_FUNCTION_CODE = 999;

    private Account[] accounts;
    private String bankCode;
    private String bic;
    private String url;
    private String userID;

    private String countryCode;
    private String custID;
    private String custSysID;
    private String hbciVersion;
    private int tanFunctionCode;

    private boolean scaRequested = true;
    
    private BankParams() {
    }

    public Account[] getAccounts() {
        return accounts;
    }

    public String getBIC() {
        return bic;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return null;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCustID() {
        return custID;
    }

    public String getCustSysID() {
        return custSysID;
    }

    public String getHbciVersion() {
        return hbciVersion;
    }

    public int getTanFunctionCode() {
        return tanFunctionCode;
    }

    public String getURL() {
        return url;
    }

    public String getUserID() {
        return userID;
    }

    public void setTanFunctionCode(int tanFunctionCode) {
        this.tanFunctionCode = tanFunctionCode;
    }

    public BankParams(BankAccess bank) {
        bankCode = bank.getUseBLZ();
        bic = bank.getBic();
        userID = bank.getUserID();
        custID = bank.getKundenId();
        custSysID = bank.getCustSysID();
        // A null version leaves hbciVersion at its null default; only non-null text is parsed.
        String version = bank.getHbciVersion();
        if (version != null) {
            try {
                // a version given as a decimal (e.g. 3.0) is turned into its integer form (300)
                float v = Float.parseFloat(version);
                // "300" or "300.0" passes through unchanged as text. "3.005" gives about 300.5,
                // which the int cast truncates to "300".
                if (v < HBCI_VERSION_MULTIPLIER)
                    hbciVersion = String.valueOf((int) (v * HBCI_VERSION_MULTIPLIER));
                else
                    hbciVersion = version;
            } catch (NumberFormatException e) {
                // Unparseable text leaves no version rather than passing the raw string through.
                hbciVersion = null;
            }
        }
        url = bank.getUrl();
        // The default is assigned first so both branches below only ever override it.
        tanFunctionCode = DEFAULT_TAN_FUNCTION_CODE;
        // The selected method takes precedence over the list. Both getters are called twice, so
        // they are expected to return the same value each time.
        if (bank.getSelectedTANVerfahren() != null)
            tanFunctionCode = bank.getSelectedTANVerfahren().getTanFunctionCode();
        else if(bank.getTANVerfahren() != null && bank.getTANVerfahren().length > 0) {
            tanFunctionCode = bank.getTANVerfahren()[0].getTanFunctionCode();
        }

    }

    /* needed to comply with interface */
    @Override public String getHinweis() { return null; }
    @Override public String getLabelBenutzerkennung() { return null; }
    @Override public String getLabelKundenID() { return null; }
    @Override public Date getUpdated() { return null; }
    @Override public String getUseBankCode() { return null; }
    @Override public double getVersion() { return 0.0; }
    /**
     * Stubs for BankAccessInfo; hasHBCI always reports true here.
     */
    @Override public boolean hasHBCI() { return true; }

}
