/*
 * Holds the data for one TAN sheet display: texts, time, and a count of free TANs kept as a
 * string. It also holds an animated image with MIME type and size, a flicker challenge with its
 * texts, a creation date, index, start code, receiver and a photo list. Only gesamtText has a
 * setter; every other field is read-only. The constructor is private, so other classes cannot
 * create instances with new.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model;

import java.io.Serializable;
import java.util.List;

public class TanSheet implements Serializable {

    /**
     * Fixes the serialization version, so serialized forms stay readable across class changes as
     * long as the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String gesamtText;

    private String uhrzeit;

    private String anzahlFreieTAN;

    private String animatedGIFContent;

    private String flickerChallenge;

    private String textBaustein1;

    private String textBaustein2;

    private String textBaustein3;

    private String datumTANBogenErstellung;

    private String index;

    private String startCode;

    /**
     * Width and height are ints that default to 0 when not set.
     */
    private int animatedGIFWidth;

    private String animatedGIFMimeType;

    private int animatedGIFHeight;

    private String flickerTextBaustein1;

    private String flickerTextBaustein2;

    private String flickerTextBaustein3;

    private String strReceiver;

    private List<Object> fotos;

    public String getAnimatedGIFContent() {
        return animatedGIFContent;
    }

    public int getAnimatedGIFHeight() {
        return animatedGIFHeight;
    }

    public String getAnimatedGIFMimeType() {
        return animatedGIFMimeType;
    }

    public int getAnimatedGIFWidth() {
        return animatedGIFWidth;
    }

    public String getAnzahlFreieTAN() {
        return anzahlFreieTAN;
    }

    public String getDatumTANBogenErstellung() {
        return datumTANBogenErstellung;
    }

    public String getFlickerChallenge() {
        return flickerChallenge;
    }

    public String getFlickerTextBaustein1() {
        return flickerTextBaustein1;
    }

    public String getFlickerTextBaustein2() {
        return flickerTextBaustein2;
    }

    public String getFlickerTextBaustein3() {
        return flickerTextBaustein3;
    }

    public String getGesamtText() {
        return gesamtText;
    }

    public String getIndex() {
        return index;
    }

    public String getStartCode() {
        return startCode;
    }

    public String getStrReceiver() {
        return strReceiver;
    }

    public String getTextBaustein1() {
        return textBaustein1;
    }

    public String getTextBaustein2() {
        return textBaustein2;
    }

    public String getTextBaustein3() {
        return textBaustein3;
    }

    public String getUhrzeit() {
        return uhrzeit;
    }

    /**
     * Only null and the empty string count as invalid; a string of spaces is treated as valid.
     */
    public boolean hasValidFlickerChallenge() {
        return flickerChallenge != null && !flickerChallenge.isEmpty();
    }

    public void setGesamtText(String gesamtText) {
        this.gesamtText = gesamtText;
    }

    private TanSheet() {
        super();
    }
}
