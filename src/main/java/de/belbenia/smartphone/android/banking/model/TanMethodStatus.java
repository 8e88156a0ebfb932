package de.belbenia.smartphone.android.banking.model;

/**
 * Daten für Verfügbarkeit eines TAN Verfahrens
 */
public final class TanMethodStatus {
    /**
     * Immutable: all fields are final and set once in the constructor.
     */
    private final String meldung;
    private final String tanVerfahren;
    private final Boolean isAktiv;

    /**
     * Konstruktor
     * 
     * @param tanVerfahren
     * @param isAktiv true|false
     * @param meldung optional, bei isAktiv=false
     */
    public TanMethodStatus(String tanVerfahren, Boolean isAktiv, String meldung) {
        this.tanVerfahren = tanVerfahren;
        this.isAktiv = isAktiv;
        // meldung is expected only when isAktiv is false; no check here enforces that.
        this.meldung = meldung;
    }

    /**
     * @return meldung (optional, bei isAktiv=false)
     */
    public final String getMeldung() {
        return meldung;
    }

    /**
     * @return tanVerfahren
     */
    public final String getTanVerfahren() {
        return tanVerfahren;
    }

    /**
     * @return true|false
     */
    public final Boolean isAktiv() {
        // Boxed Boolean, so this may return null; unboxing it in a condition then throws
        // NullPointerException.
        return isAktiv;
    }

}
