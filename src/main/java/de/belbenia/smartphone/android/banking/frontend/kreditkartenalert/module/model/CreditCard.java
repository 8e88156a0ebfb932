/*
 * Holds one credit card: its number, a credit limit and an otb amount each with a currency, and
 * its transactions. It also stores a next-transaction index and a more-transactions flag, which
 * this class does not read. A display name is built from the brand check and the last four digits
 * of the number, then cached. The brand check runs a compiled pattern against the card number on
 * each call.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Pattern;

import app.strings.NativeBridge;

public class CreditCard implements Serializable {

    public static final String VISA_CARD = "VisaCard ****";

    public static final String MASTER_CARD = "Mastercard ****";

    private String kartenNummer;

    private BigDecimal kreditlimit;

    private String kreditlimitWaehrung;

    private BigDecimal otb;

    private String otbWaehrung;

    private List<CardTransaction> umsaetze;

    private int indexNaechsterUmsatz;

    private boolean weitereUmsaetze;

    /**
     * Transient, so it is left out of serialization and rebuilt on the first call after the object
     * is read back.
     */
    private transient String obfuscatedName;

    /**
     * Compiled once per instance at creation. Because isVisacard uses find(), the pattern may
     * match anywhere in the number, not only the whole string.
     */
    private Pattern visaCardRegex = Pattern.compile(NativeBridge.getString(16137));

    public int getIndexNaechsterUmsatz() {
        return indexNaechsterUmsatz;
    }

    public String getKartenNummer() {
        return kartenNummer;
    }

    public BigDecimal getKreditlimit() {
        return kreditlimit;
    }

    public String getKreditlimitWaehrung() {
        return kreditlimitWaehrung;
    }

    // Masked card name: brand prefix plus the last four digits, cached after first use.
    public String getObfuscatedCardName() {
        // The card number must be set and hold at least four characters before the first call. The
        // cached result is not rebuilt if the number changes later.
        if (obfuscatedName == null) {
            if (isVisacard()) {
                obfuscatedName = NativeBridge.getString(16138);
            } else {
                obfuscatedName = NativeBridge.getString(16139);
            }

            obfuscatedName += kartenNummer.substring(kartenNummer.length() - 4);
        }

        return obfuscatedName;
    }

    public BigDecimal getOtb() {
        return otb;
    }

    public String getOtbWaehrung() {
        return otbWaehrung;
    }

    public List<CardTransaction> getUmsaetze() {
        return umsaetze;
    }

    public boolean isVisacard() {
        return visaCardRegex.matcher(kartenNummer).find();
    }

    public boolean isWeitereUmsaetze() {
        return weitereUmsaetze;
    }

    public void setIndexNaechsterUmsatz(int indexNaechsterUmsatz) {
        this.indexNaechsterUmsatz = indexNaechsterUmsatz;
    }

    public void setKartenNummer(String kartenNummer) {
        this.kartenNummer = kartenNummer;
    }

    public void setKreditlimit(BigDecimal kreditlimit) {
        this.kreditlimit = kreditlimit;
    }

    public void setKreditlimitWaehrung(String kreditlimitWaehrung) {
        this.kreditlimitWaehrung = kreditlimitWaehrung;
    }

    public void setOtb(BigDecimal otb) {
        this.otb = otb;
    }

    public void setOtbWaehrung(String otbWaehrung) {
        this.otbWaehrung = otbWaehrung;
    }

    public void setUmsaetze(List<CardTransaction> umsaetze) {
        this.umsaetze = umsaetze;
    }

    public void setWeitereUmsaetze(boolean weitereUmsaetze) {
        this.weitereUmsaetze = weitereUmsaetze;
    }
}
