/*
 * Caches the Geldbote data taken from one AccountInfo: id, IBAN, the E.164 telephone, a MAC of
 * that telephone, a balance and a display name. updateFromAccount fills the fields from the
 * account, and a null account leads to clear, which resets them. GeldboteStore owns the single
 * instance and calls both methods from processResult. The display name is resolved lazily from the
 * session on first read and cached until the next update or clear.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util;

import app.log.MacUtils;
import app.session.SessionManager;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.model.AccountInfo;
import de.belbenia.smartphone.android.banking.model.BankContract;

import java.math.BigInteger;

public class GeldboteAccountHolder {
    private AccountInfo accountInfo;
    /**
     * Null after clear; GeldboteStore reads it, sets it and decrements it.
     */
    private BigInteger balance;
    private String accountId;
    private String displayName;
    private String telephone;
    private String iban;
    private String hashedPhone;

    public void setAccountInfo(AccountInfo data) {
        this.accountInfo = data;
    }

    /**
     * The four text fields get the same NativeBridge default, and display name and balance become
     * null. The null display name makes the next getDisplayName resolve again.
     */
    public void clear() {
        setAccountInfo((AccountInfo) null);
        String defaultValue = NativeBridge.getString(16580);
        setAccountId(defaultValue);
        setIban(defaultValue);
        setTelephone(defaultValue);
        setHashedPhone(defaultValue);
        setDisplayName((String) null);
        setLastUpdated((String) null);
        setBalance((BigInteger) null);
        setLastNewEntry((String) null);
    }

    private void setTelephone(String str) {
        this.telephone = str;
    }

    private void setHashedPhone(String str) {
        this.hashedPhone = str;
    }

    public String getIban() {
        return this.iban;
    }

    public BigInteger getBalance() {
        return this.balance;
    }

    private void setIban(String str) {
        this.iban = str;
    }

    /**
     * With no account a fixed text is returned. Without current access the session user's name is
     * used. With current access the holder name of the contract found for this IBAN is used, and
     * failing that the trimmed base URL. A result that is still null becomes a fallback text.
     */
    private String resolveDisplayName() {
        if (getAccountInfo() == null) {
            return NativeBridge.getString(16576);
        }
        SessionManager instance;
        String inhaber;
        if (!GeldboteStore.getInstance().hasCurrentAccess()) {
            instance = SessionManager.getInstance();
            inhaber = instance.bankState().getCurrentUser() != null ? instance.bankState().getCurrentUser().getName() : null;
        } else {
            BankContract searchKontoForIBAN = SessionManager.getInstance().bankState().searchKontoForIBAN(getIban());
            if (searchKontoForIBAN != null && !org.apache.commons.lang3.StringUtils.isEmpty(searchKontoForIBAN.getInhaber())) {
                String[] split = searchKontoForIBAN.getInhaber().split(NativeBridge.getString(16577));
                // With two or more parts the first two are swapped around a joiner, so "A<sep>B"
                // becomes "B<joiner>A" and any third part is dropped; a single part is used as it
                // is. String.split reads the separator as a regular expression.
                inhaber = split.length != 1 ? split[1] + NativeBridge.getString(16578) + split[0] : split[0];
            } else if (SessionManager.getInstance().getBaseUrlTrimmed() != null) {
                inhaber = SessionManager.getInstance().getBaseUrlTrimmed();
            } else {
                inhaber = null;
            }
        }
        return inhaber == null ? NativeBridge.getString(16579) : inhaber;
    }

    public void setLastNewEntry(String str) {
    }

    public String getAccountId() {
        return this.accountId;
    }

    public void setBalance(BigInteger bigInteger) {
        this.balance = bigInteger;
    }

    public AccountInfo getAccountInfo() {
        return this.accountInfo;
    }

    public String getHashedPhone() {
        return this.hashedPhone;
    }

    private void setDisplayName(String str) {
        this.displayName = str;
    }

    public void setLastUpdated(String str) {
    }

    public String getDisplayName() {
        // Null and empty both trigger resolution, and the result is cached so later reads skip the
        // session lookups.
        if (org.apache.commons.lang3.StringUtils.isEmpty(this.displayName)) {
            this.displayName = resolveDisplayName();
        }
        return this.displayName;
    }

    public String getTelephone() {
        return this.telephone;
    }

    private void setAccountId(String str) {
        this.accountId = str;
    }

    public void updateFromAccount(AccountInfo accountInfo) {
        if (accountInfo == null) {
            clear();
            return;
        }
        setAccountInfo(accountInfo);
        setAccountId(accountInfo.getAccountId());
        setIban(accountInfo.getIban());
        // formatE164 returns null for an unparseable number, so telephone can be null here.
        setTelephone(AvatarUtils.formatE164(accountInfo.getTelNummer()));
        // Must come after the telephone setter, because the MAC is computed from the stored value,
        // which is passed as both arguments.
        setHashedPhone(MacUtils.computeMac(getTelephone(), getTelephone()));
        // Makes the next getDisplayName resolve again for the new IBAN.
        setDisplayName((String) null);
        setLastUpdated(accountInfo.getLetzteAktualisierungVorgaengeZeitpunkt());
        setBalance(accountInfo.getAnzahlNeueVorgaenge());
        setLastNewEntry(accountInfo.getLetzterNeuEingestellterVorgangZeitpunkt());
    }
}
