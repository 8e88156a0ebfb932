/*
 * Pairs a phone number with a communication ID, both fixed after construction since there are no
 * setters; the no-argument constructor leaves both null.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model;

import java.io.Serializable;

public class NotificationPhoneNumber implements Serializable {

    private String kommunikationsID;

    private String telefonNummer;

    /**
     * Argument order is phone number first, then ID.
     */
    public NotificationPhoneNumber(String telefonNummer, String kommunikationsID) {
        this.telefonNummer = telefonNummer;
        this.kommunikationsID = kommunikationsID;
    }

    public NotificationPhoneNumber() {
        super();
    }

    public String getKommunikationsID() {
        return kommunikationsID;
    }

    public String getTelefonNummer() {
        return telefonNummer;
    }
}
