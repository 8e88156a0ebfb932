/*
 * Holds a user's session data: identity, consent and notice flags, unread document counts and the
 * assigned bank. Most fields are only read here. Setters exist for the unread counts, the bank,
 * the network key and the data-protection consent values. The birth date is kept as an ISO string,
 * and getGeburtsdatumDate parses it on demand into a cached Date.
 */
package de.belbenia.smartphone.android.banking.model;

import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.strings.NativeBridge;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * Abstraktion des untergeordneten "Users" in den Session-Daten.
 * 
 */
public final class UserAccount implements Serializable {
    
    private boolean zustimmungFuerMCashErforderlich;
    
    private boolean hinweisDsgvoAnzeigen;
    private int dsgvoEinwilligungHinweis;
    private List<String> dsgvoEinwilligungHinweisPersonen;
    
    private boolean secureSignMigriert;
    
    private String name;

    private String userPWToken;

    private boolean orderbuchAnzeigen;

    private boolean agbAnzeigen;

    private boolean minderjaehrig;

    private String kundennummer;

    private String benutzerkennung;

    private String geburtsdatum;

    /**
     * Cache for the parsed birth date; it is not transient, so once filled it is serialized along
     * with the string.
     */
    private Date geburtsdatumDate;

    private int anzahlUngeleseneDokumente;
    
    private int anzahlUngeleseneDokumentePostfachPartnerGesamt;

    /**
     * Transient: serialization skips it, so a deserialized instance has a null bank until setBank
     * is called again.
     */
    private transient BankInfo bank;

    // key for vr network
    private String vrNetKey;
    
    private boolean isAngemeldetFuerPosteingang;
    
    private boolean isAngemeldetFuerPfm;

    private boolean kontoFuerMCashVorhanden;
    
    private boolean hinweisPostfachNutzungsvereinbarung;

    /**
     * Fixed serialization version; instances serialized under another value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Plain counters set from outside through the setters below; no method here changes them
     * itself.
     */
    public int getAnzahlUngeleseneDokumente() {
        return this.anzahlUngeleseneDokumente;
    }
    
    public int getAnzahlUngeleseneDokumentePostfachPartnerGesamt() {
        return this.anzahlUngeleseneDokumentePostfachPartnerGesamt;
    }

    public BankInfo getBank() {
        return this.bank;
    }

    public String getBenutzerkennung() {
        return this.benutzerkennung;
    }

    public Date getGeburtsdatumDate() {
        // Parses only when no Date is cached and a string exists, so a valid ISO date string is
        // parsed on the first call and served from the cache afterwards.
        if (this.geburtsdatumDate == null && this.geburtsdatum != null) {
            try {
                this.geburtsdatumDate = FormatUtils.parseIsoDate(this.geburtsdatum);
            } catch (ParseException e) {
                // On a parse failure the error is logged and the string is cleared, so later calls
                // neither retry nor log again and keep returning null.
                AppLogFacade.logErrorWithCause(NativeBridge.getString(5598), NativeBridge.getString(5599), e);
                // ist kaputt, also entfernen:
                this.geburtsdatum = null;
            }
        }
        return this.geburtsdatumDate;
    }

    public String getKundennummer() {
        return this.kundennummer;
    }

    public String getName() {
        return this.name;
    }

    public String getUserPWToken() {
        return this.userPWToken;
    }

    public String getVRNetKey() {
        return this.vrNetKey;
    }

    public boolean isAgbAnzeigen() {
        return this.agbAnzeigen;
    }

    public boolean isMinderjaehrig() {
        return this.minderjaehrig;
    }

    public boolean isOrderbuchAnzeigen() {
        return this.orderbuchAnzeigen;
    }

    public void setAnzahlUngeleseneDokumente(int anzahlUngeleseneDokumente) {
        this.anzahlUngeleseneDokumente = anzahlUngeleseneDokumente;
    }
    
    public void setAnzahlUngeleseneDokumentePostfachPartnerGesamt(int anzahlUngeleseneDokumentePostfachPartnerGesamt){
        this.anzahlUngeleseneDokumentePostfachPartnerGesamt = anzahlUngeleseneDokumentePostfachPartnerGesamt;
    }

    public void setBank(BankInfo bank) {
        this.bank = bank;
    }
    
    public void setVRNetKey(String vrNetKey) {
        this.vrNetKey = vrNetKey;
    }

    public int getDsgvoEinwilligungHinweis() {
        return dsgvoEinwilligungHinweis;
    }

    public void setDsgvoEinwilligungHinweis(int dsgvoEinwilligungHinweis) {
        this.dsgvoEinwilligungHinweis = dsgvoEinwilligungHinweis;
    }

    /**
     * Returns the stored list reference, so changes made through it alter this account.
     */
    public List<String> getDsgvoEinwilligungHinweisPersonen() {
        return dsgvoEinwilligungHinweisPersonen;
    }

    public void setDsgvoEinwilligungHinweisPersonen(List<String> dsgvoEinwilligungHinweisPersonen) {
        this.dsgvoEinwilligungHinweisPersonen = dsgvoEinwilligungHinweisPersonen;
    }

    public boolean isSecureSignMigriert() {
        return secureSignMigriert;
    }
    
    public boolean isHinweisDsgvoAnzeigen() {
        return hinweisDsgvoAnzeigen;
    }

    public boolean isZustimmungFuerMCashErforderlich() {
        return zustimmungFuerMCashErforderlich;
    }

    public boolean isAngemeldetFuerPosteingang() {
        return isAngemeldetFuerPosteingang;
    }
    
    public boolean isAngemeldetFuerPfm() {
        return isAngemeldetFuerPfm;
    }

    public boolean isKontoFuerMCashVorhanden() {
        return kontoFuerMCashVorhanden;
    }
    
    public boolean isHinweisPostfachNutzungsvereinbarung() {
        return this.hinweisPostfachNutzungsvereinbarung;
    }

}
