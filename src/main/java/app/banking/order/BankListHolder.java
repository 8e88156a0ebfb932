/*
 * MOF response holding an array of bank id records; getBanklist returns that array itself, not a
 * copy.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.multibanking.mof.MofResponse;
import app.banking.store.BankIdData;

/**
 * Antwort mit einer Liste von Banken
 */
public class BankListHolder extends MofResponse {

    private BankIdData[] banklist;

    public BankIdData[] getBanklist() {
        return this.banklist;
    }
}
