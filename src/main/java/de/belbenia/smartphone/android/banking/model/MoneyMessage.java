/*
 * Models one transaction, either a payment or a payment request, with its chat history, and turns
 * its codes and timestamps into display texts. Status and type integers are mapped through switch
 * statements to Android string resources, with NativeBridge texts as fallbacks. The change
 * timestamp is parsed in two formats and shown as today, yesterday or a local date via the private
 * isToday and isYesterday helpers. The chat list is sorted in place whenever it is read, and
 * getChatDaten also replaces a null list with a stored empty one.
 */
package de.belbenia.smartphone.android.banking.model;

import android.content.Context;

import app.log.FormatUtils;
import app.strings.NativeBridge;

import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Ein einzelner Geldbotevorgang mit allen Daten.
 * 
 */
public class MoneyMessage implements Serializable {

    /** Ist der Vorgang abgeschlossen? */
    private boolean isAbgeschlossen;

    /**
     * Values for vorgangsart; getVorgangsArtText maps 1 and 2 to resource texts and any other
     * value to a fallback text.
     */
    public static final int VorgangDatenArtZahlung = 1;

    public static final int VorgangDatenArtZahlungsaufforderung = 2;

    private String vorgangAnlageZeitpunkt;

    private String vorgangAenderungZeitpunkt;

    private String statusIcon;

    private String vorgangsId;

    private int ausgabeStatus;

    /**
     * Values for ausgabeStatus; only 1 to 6 get their own text in getAusgabeStatusText, while 0
     * and any unlisted number share the default text.
     */
    public static final int VorgangAusgabeStatusUnbekannt = 0;

    public static final int VorgangAusgabeStatusGesendet = 1;

    public static final int VorgangAusgabeStatusEmpfangen = 2;

    public static final int VorgangAusgabeStatusAngenommen = 3;

    public static final int VorgangAusgabeStatusAbgelehnt = 4;

    public static final int VorgangAusgabeStatusAbgelaufen = 5;

    public static final int VorgangAusgabeStatusAngefordert = 6;

    /// Chat-Elemente, optional (leere Liste gleichwertig)
    private List<ChatMessage> chatDaten;

    private int vorgangsart;

    /// Daten zur aktuellen Zahlung oder Zahlungsanforderung
    private Payment zahlungsDaten;

    private String kontaktAccountId;

    /** Ausgehend oder eingehend? */
    private boolean isInitiator;

    /**
     * Compares year, month and day of month in the default Calendar, so the time of day is
     * ignored; a null date is never today.
     */
    private static boolean isToday(Date theDay) {
        if (theDay == null) {
            return false; 
        }
        
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
 
        Calendar message = Calendar.getInstance();
        message.setTime(theDay);

        return message.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                message.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                message.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Moves the current date back one day with Calendar.add, which carries over month and year
     * boundaries: on 1 March the target is the last day of February, on 1 January it is 31
     * December of the previous year.
     */
    private static boolean isYesterday(Date theDay){
        if (theDay == null) {
            return false; 
        }
        
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.setTime(new Date());
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        Calendar message = Calendar.getInstance();
        message.setTime(theDay);

        return message.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) && message.get(Calendar.MONTH) == yesterday.get(Calendar.MONTH) && message.get(Calendar.DAY_OF_MONTH) == yesterday.get(Calendar.DAY_OF_MONTH);
    }

    public int getAusgabeStatus() {
        return this.ausgabeStatus;
    }
    public String getAusgabeStatusText(Context ctx) {
        String result;
        switch (this.ausgabeStatus) {
        case VorgangAusgabeStatusAbgelaufen:
            result = ctx.getResources().getString(R.string.geldbote_status_abgelaufen);
            break;
        case VorgangAusgabeStatusAbgelehnt:
            result = ctx.getResources().getString(R.string.geldbote_status_abgelehnt);
            break;
        case VorgangAusgabeStatusAngefordert:
            result = ctx.getResources().getString(R.string.geldbote_status_angefordert);
            break;
        case VorgangAusgabeStatusAngenommen:
            result = ctx.getResources().getString(R.string.geldbote_status_angenommen);
            break;
        case VorgangAusgabeStatusEmpfangen:
            result = ctx.getResources().getString(R.string.geldbote_status_empfangen);
            break;
        case VorgangAusgabeStatusGesendet:
            result = ctx.getResources().getString(R.string.geldbote_status_gesendet);
            break;
        // Covers VorgangAusgabeStatusUnbekannt as well as any number outside 0 to 6.
        default:
            result = NativeBridge.getString(356);
        }
        return result;
    }

    /**
     * Chat-Daten des Vorgangs.
     */
    public List<ChatMessage> getChatDaten() {
        // Sorts the stored list in place by ChatMessage's natural order on every call, and stores
        // a new empty list when none is set. The result is therefore never null, and changes the
        // caller makes to it affect this transaction.
        if (this.chatDaten != null) {
            Collections.sort(this.chatDaten);
        } else {
            this.chatDaten = new ArrayList<ChatMessage>();
        }
        return this.chatDaten;
    }

    /**
     * Sortierte Liste der Chat-Elemente, die einen Text oder ein Bild enthalten.
     */
    public List<ChatMessage> getChatDatenMitTextOderBild() {
        List<ChatMessage> filterdChats = new ArrayList<ChatMessage>();
        // A null chat list yields a fresh empty list that is not stored, unlike in getChatDaten.
        if (this.chatDaten == null) {
            return filterdChats;
        }
        // Sorting the stored list first keeps the filtered copy in order, and it also reorders the
        // list this object holds.
        Collections.sort(this.chatDaten);
        for (ChatMessage chatMessage : this.chatDaten) {
            // Kept when the text is non-null and non-empty, or when an image string exists.
            // Example: text "" with no image is dropped; null text with an image string is kept.
            if (!(chatMessage.getChatText() == null || chatMessage.getChatText().length() <= 0) || !(chatMessage.getBildString() == null)) {
                filterdChats.add(chatMessage);
            }
        }
        return filterdChats;

    }

    /**
     * @return <code>true</code>, wenn neue Nachrichten von der Gegenseite vorhanden sind.
     */
    public boolean hatNeueNachrichten() {
        if (this.chatDaten == null) {
            return false;
        }
        // Order does not matter here: the first incoming message with a chat status below 3 ends
        // the scan with true.
        for (ChatMessage currentMessage : this.chatDaten) {
            if (currentMessage.isRichtungEingang() && currentMessage.getChatStatus() < 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the statusIcon
     */
    public String getStatusIcon() {
        return this.statusIcon;
    }

    /**
     * Anzeige-Datum für den Vorgang nach Rückfall-Regeln
     */
    public String getVorgangAenderungDatumFormated(Context ctx) {
        String result;

        // Fallback chain: a missing timestamp, a value unparsable in both formats or a null parse
        // result all yield NativeBridge text 357.
        if (this.vorgangAenderungZeitpunkt == null) {
            result = NativeBridge.getString(357);
        } else {
            Date myDate = null;
            try {
                // First attempt uses FormatUtils.parseLocalTime; a ParseException moves on to a
                // SimpleDateFormat built from NativeBridge pattern 358 with the default locale.
                myDate = FormatUtils.parseLocalTime(this.vorgangAenderungZeitpunkt);
                if (myDate == null) {
                    result = NativeBridge.getString(357);
                }
            } catch (ParseException ex) {
                // Datum stimmt nicht, bzw hat ein anderes Format
                try {
                    SimpleDateFormat mySDF = new SimpleDateFormat(NativeBridge.getString(358));
                    myDate = mySDF.parse(this.vorgangAenderungZeitpunkt);
                    if (myDate == null) {
                        // Returns directly from the second attempt, skipping the today and
                        // yesterday checks.
                        return NativeBridge.getString(357);
                    }
                } catch (ParseException e) {
                    return NativeBridge.getString(357);
                }
            }

            if (myDate == null) {
                result = NativeBridge.getString(357);
            } else {
                // 'heute' oder 'gestern anzeigen
                if (isToday(myDate)) {
                    result = ctx.getResources().getString(R.string.geldbote_heute);
                } else {
                    if (isYesterday(myDate)) {
                        result = ctx.getResources().getString(R.string.geldbote_gestern);
                    } else {
                        result = FormatUtils.formatLocalDate(myDate);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Daten zur Zahlung oder Zahlungsanforderung
     */
    public Payment getZahlungsDaten() {
        return this.zahlungsDaten;
    }

    /**
     * @return the vorgangsId
     */
    public String getVorgangsId() {
        return this.vorgangsId;
    }

    /**
     * @return Anzeigetext der Vorgangsart
     */
    public String getVorgangsArtText(Context ctx) {
        String result;
        switch (this.vorgangsart) {
        case VorgangDatenArtZahlung:
            result = ctx.getResources().getString(R.string.geldbote_zahlung);
            break;
        case VorgangDatenArtZahlungsaufforderung:
            result = ctx.getResources().getString(R.string.geldbote_zahlungsanforderung);
            break;
        default:
            result = NativeBridge.getString(359);
        }
        return result;
    }

    /**
     * @return the vorgangAnlageZeitpunkt
     */
    public String getVorgangAnlageZeitpunkt() {
        return this.vorgangAnlageZeitpunkt;
    }

    public String getVorgangAenderungZeitpunkt() {
        return this.vorgangAenderungZeitpunkt;
    }
    
    public int getVorgangsart() {
        return this.vorgangsart;
    }

    /**
     * @return true, wenn der Vorgang abgeschlossen ist
     */
    public boolean isVorgangAbgeschlossen() {
        // Returns the same flag as isAbgeschlossen; no method in this class writes it.
        return this.isAbgeschlossen;
    }

    public void setVorgangsId(String id) {
        this.vorgangsId = id;
    }

    public void setStatusIcon(String string) {
        this.statusIcon = string;
        
    }

    /**
     * The given list is stored as is, and later reads sort it in place, so the caller's list is
     * reordered too.
     */
    public void setChatDaten(List<ChatMessage> list) {
        this.chatDaten = list;
        
    }

    public void setVorgangAenderungZeitpunkt(String time) {
        this.vorgangAenderungZeitpunkt = time;
        
    }

    public void setVorgangAnlageZeitpunkt(String time) {
        this.vorgangAnlageZeitpunkt = time;
        
    }

    public void setKontaktAccountId(String s) {
        this.kontaktAccountId = s;
        
    }

    public void setIsInitiator(boolean b) {
        this.isInitiator = b;
    }

    /**
     * Status dieser Geld-Bote-Nachricht
     */
    public boolean isAbgeschlossen() {
        return this.isAbgeschlossen;
    }

    public void setAusgabeStatus(int ausgabeStatus) {
        this.ausgabeStatus = ausgabeStatus;
    }

    public boolean isInitiator() {
        return this.isInitiator;
    }

    public void setVorgangsart(int vorgangsart) {
        this.vorgangsart = vorgangsart;
    }

    public void setZahlungsDaten(Payment zahlungsDaten) {
        this.zahlungsDaten = zahlungsDaten;
    }
}
