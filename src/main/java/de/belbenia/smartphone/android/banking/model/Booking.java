/*
 * Serializable snapshot of an AccountTransaction. The constructor copies amount, texts, sequence
 * number, pending and unseen flags and counterparty data, and turns the booking and value dates
 * into ISO strings through FormatUtils. map converts an array of transactions into bookings, one
 * per entry, in array order.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import app.log.FormatUtils;

public class Booking implements Serializable {

    private BigDecimal betrag;

    private String buchungsdatum;

    private String buchungstext;

    private Long laufendeNummer;

    private boolean pending;

    private boolean unseen;

    private String fremderBeteiligterBLZ;
    private String fremderBeteiligterKontonummer;
    private String fremderBeteiligterName;

    private String valuta;

    private String[] verwendungszwecke;

    public Booking(AccountTransaction src) {
        this.betrag = src.getBetrag();
        // The date strings stay null when the source has no date, because formatIsoDate runs only
        // on a non-null value.
        if (src.getBuchungsdatumDate() != null) {
            this.buchungsdatum = FormatUtils.formatIsoDate(src.getBuchungsdatumDate());
        }
        this.buchungstext = src.getBuchungstext();
        this.laufendeNummer = src.getLaufendeNummer();
        this.pending = src.isPending();
        this.unseen = src.isUnseen();

        this.fremderBeteiligterBLZ = src.getFremderBeteiligterBLZ();
        this.fremderBeteiligterKontonummer = src.getFremderBeteiligterKontonummer();
        this.fremderBeteiligterName = src.getFremderBeteiligterName();

        if (src.getValutaDate() != null) {
            this.valuta = FormatUtils.formatIsoDate(src.getValutaDate());
        }
        if (src.getVerwendungszwecke() != null) {
            // copyOf builds a separate array, so later changes to the array the source returned do
            // not reach this booking.
            this.verwendungszwecke = Arrays.copyOf(src.getVerwendungszwecke(), src.getVerwendungszwecke().length);
        }
    }

    /**
     * Null or empty input yields an empty LinkedList rather than null. A null element inside the
     * array is passed to the constructor.
     */
    public static List<Booking> map(AccountTransaction[] trans) {

        List<Booking> result = new LinkedList<Booking>();

        if (trans != null && trans.length > 0) {
            for (AccountTransaction curTransaction : trans) {
                result.add(new Booking(curTransaction));
            }
        }
        return result;
    }
}
