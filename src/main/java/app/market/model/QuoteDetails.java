/*
 * Full quote data for an instrument. It extends the exchange code and name data with prices,
 * volumes and trading figures. No code here assigns these fields; the class only exposes them. The
 * no-argument constructor also leaves the inherited fields null.
 */
package app.market.model;

import java.math.BigDecimal;

/**
 * Vollständige Angaben zu einem Instrument
 */
public class QuoteDetails extends InstrumentInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Bid, ask, changes, high, low, last price, turnover and time are push message wrappers, while
     * the bid and ask amounts, trade count and volume use Quantity.
     */
    private DecimalPushMessage brief;

    private Quantity briefMenge;

    private DecimalPushMessage diffAbs;

    private DecimalPushMessage diffProz;

    private DecimalPushMessage geld;

    private Quantity geldMenge;

    private DecimalPushMessage hochKurs;

    private StringPushMessage kursZeit;

    private DecimalPushMessage letzterKurs;

    /**
     * The last price in euro and the closing price are plain values with no push wrapper.
     */
    private BigDecimal letzterKursEuro;

    private BigDecimal schlussKurs;

    private DecimalPushMessage tiefKurs;

    private Quantity trades;

    private DecimalPushMessage umsatz;

    private Quantity volumen;

    /**
     * The currency is kept as a plain string, not as a resolved catalog item.
     */
    private String waehrung;

    public QuoteDetails() {
    }

    public DecimalPushMessage getBrief() {
        return brief;
    }

    public Quantity getBriefMenge() {
        return briefMenge;
    }

    public DecimalPushMessage getDiffAbs() {
        return diffAbs;
    }

    public DecimalPushMessage getDiffProz() {
        return diffProz;
    }

    public DecimalPushMessage getGeld() {
        return geld;
    }

    public Quantity getGeldMenge() {
        return geldMenge;
    }

    public DecimalPushMessage getHochKurs() {
        return hochKurs;
    }

    public StringPushMessage getKursZeit() {
        return kursZeit;
    }

    public DecimalPushMessage getLetzterKurs() {
        return letzterKurs;
    }

    public BigDecimal getLetzterKursEuro() {
        return letzterKursEuro;
    }

    public BigDecimal getSchlussKurs() {
        return schlussKurs;
    }

    public DecimalPushMessage getTiefKurs() {
        return tiefKurs;
    }

    public Quantity getTrades() {
        return trades;
    }

    public DecimalPushMessage getUmsatz() {
        return umsatz;
    }

    public Quantity getVolumen() {
        return volumen;
    }

    public String getWaehrung() {
        return waehrung;
    }
}
