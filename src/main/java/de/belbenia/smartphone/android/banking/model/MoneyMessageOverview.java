package de.belbenia.smartphone.android.banking.model;

/**
 * Übersicht der Geldbote-Vorgänge.
 * 
 */
public class MoneyMessageOverview {

    private int anzahlVorgaengeNochNichtGesehen;

    private String accountId;

    private String vrnkInhaberName;

    private String telNummerHash;

    /**
     * No field here has a setter. Each keeps its default, 0 or null, unless filled from outside
     * this class.
     */
    private MoneyMessage letzterVorgang;

    /**
     * Anzahl der noch nicht gesehenen Vorgänge.
     */
    public int getAnzahlVorgaengeNochNichtGesehen() {
        return this.anzahlVorgaengeNochNichtGesehen;
    }

    /**
     * Account-ID des Geldbote-Vorgangs.
     */
    public String getAccountId() {
        return this.accountId;
    }

    /**
     * Inhaber des referenzierten Contacts.
     */
    public String getVrnkInhaberName() {
        return this.vrnkInhaberName;
    }

    /**
     * Element des letzten Geldbote-Vorgangs.
     */
    public MoneyMessage getLetzterVorgang() {
        return this.letzterVorgang;
    }
}
