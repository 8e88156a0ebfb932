/*
 * Serializable holder for an array of BankLogin entries, returned as stored by its single getter.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;

public class AccessList implements Serializable {

    private BankLogin[] zugaenge;

    //
    // accessors
    //

    public BankLogin[] getZugaenge() {
        return this.zugaenge;
    }
}
