/*
 * Serializable login holding a bank code, user id, PIN, a standard-bank flag and the contracts
 * reached through it. Its fields are only read here, and getIdentifikation derives and caches an
 * identifier from two of them.
 */
package de.belbenia.smartphone.android.banking.model;

import app.strings.NativeBridge;

import java.io.Serializable;

public class BankLogin implements Serializable {

    private BankContract[] vertragsgegenstaende;

    private String bankCode;

    private String userID;

    private boolean istStandardBank;

    private String identifikation;

    private String pin;

    //
    // accessors
    //

    public String getBankCode() {
        return this.bankCode;
    }

    public String getIdentifikation() {

        // built lazily from user id and bank code
        if (this.identifikation == null) {
            String userID = getUserID();
            // Joins user id, a NativeBridge separator string and bank code, and a null part is
            // concatenated as the text null; the result is kept, so later calls return it
            // unchanged.
            this.identifikation = userID + NativeBridge.getString(17856) + getBankCode();
        }
        return this.identifikation;
    }

    public String getPin() {
        return this.pin;
    }

    public String getUserID() {
        return this.userID;
    }

    public BankContract[] getVertragsgegenstaende() {
        return this.vertragsgegenstaende;
    }

    public boolean istStandardBank() {
        return this.istStandardBank;
    }
}
