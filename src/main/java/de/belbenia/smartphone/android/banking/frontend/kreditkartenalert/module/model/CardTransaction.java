/*
 * Holds one card transaction: response code, timestamp text, merchant name, place and country, and
 * two amount and currency pairs. The timestamp is kept as text and turned into a Date lazily by
 * getTransaktionsZeitpunktAsDate. That method caches either the parsed value or the fact that
 * parsing failed in two extra fields. Unlike the other model types it is not Serializable.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model;

import java.text.ParseException;
import java.util.Date;

import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.strings.NativeBridge;

public class CardTransaction {

    private String antwortcode;

    private String transaktionsZeitpunkt;

    /**
     * Filled on the first successful parse; stays null while the text is null or after a failed
     * parse.
     */
    private Date transaktionsZeitpunktAsDate;

    private String haendlerName;

    private String haendlerOrt;

    private String haendlerLand;

    private double umsatzBetrag;

    private String umsatzWaehrung;

    private double umsatzBetragOriginal;

    private String umsatzWaehrungOriginal;

    /**
     * Set once a parse throws, so later calls return null without parsing or logging again.
     */
    private boolean transaktionParseFailed = false;

    public CardTransaction() {
        super();
    }

    public String getAntwortcode() {
        return antwortcode;
    }

    public String getHaendlerLand() {
        return haendlerLand;
    }

    public String getHaendlerName() {
        return haendlerName;
    }

    public String getHaendlerOrt() {
        return haendlerOrt;
    }

    public String getTransaktionsZeitpunkt() {
        return transaktionsZeitpunkt;
    }

    // Parses the timestamp once; a failed parse is remembered and not retried.
    public Date getTransaktionsZeitpunktAsDate() {

        if (transaktionsZeitpunktAsDate == null && transaktionsZeitpunkt != null && transaktionParseFailed == false) {
            try {
                transaktionsZeitpunktAsDate = FormatUtils.parseDateTime(transaktionsZeitpunkt);
            } catch (ParseException e) {
                transaktionParseFailed = true;
                // The exception is logged with its cause instead of being thrown, so the caller
                // only sees a null date.
                AppLogFacade.logErrorWithCause(NativeBridge.getString(16210), NativeBridge.getString(16211), e);
            }
        }

        // Returns a fresh copy, so a caller changing the returned Date cannot alter the cached
        // instant.
        return transaktionsZeitpunktAsDate != null ? new Date(transaktionsZeitpunktAsDate.getTime()) : null;
    }

    public double getUmsatzBetrag() {
        return umsatzBetrag;
    }

    public double getUmsatzBetragOriginal() {
        return umsatzBetragOriginal;
    }

    public String getUmsatzWaehrung() {
        return umsatzWaehrung;
    }

    public String getUmsatzWaehrungOriginal() {
        return umsatzWaehrungOriginal;
    }

    public void setAntwortcode(String antwortcode) {
        this.antwortcode = antwortcode;
    }

    public void setHaendlerLand(String haendlerLand) {
        this.haendlerLand = haendlerLand;
    }

    public void setHaendlerName(String haendlerName) {
        this.haendlerName = haendlerName;
    }

    public void setHaendlerOrt(String haendlerOrt) {
        this.haendlerOrt = haendlerOrt;
    }

    /**
     * Neither the cached Date nor the failure flag is reset here, so text set after the first date
     * lookup does not change what getTransaktionsZeitpunktAsDate returns.
     */
    public void setTransaktionsZeitpunkt(String transaktionsZeitpunkt) {
        this.transaktionsZeitpunkt = transaktionsZeitpunkt;
    }

    public void setUmsatzBetrag(double umsatzBetrag) {
        this.umsatzBetrag = umsatzBetrag;
    }

    public void setUmsatzBetragOriginal(double umsatzBetragOriginal) {
        this.umsatzBetragOriginal = umsatzBetragOriginal;
    }

    public void setUmsatzWaehrung(String umsatzWaehrung) {
        this.umsatzWaehrung = umsatzWaehrung;
    }

    public void setUmsatzWaehrungOriginal(String umsatzWaehrungOriginal) {
        this.umsatzWaehrungOriginal = umsatzWaehrungOriginal;
    }

}
