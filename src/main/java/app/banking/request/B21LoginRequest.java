/*
 * Holds an anmeldekennung and a PIN, both fixed at construction, plus a list of AccountSummary
 * objects that can be attached later through the setter.
 */
package app.banking.request;

import de.belbenia.smartphone.android.banking.model.AccountSummary;

import java.util.List;

public class B21LoginRequest {

    private String anmeldekennung;
    private String pin;

    /**
     * Stays null until setVertragsgegenstaende is called, because the constructor never sets it.
     */
    private List<AccountSummary> vertragsgegenstaende;

    /**
     * @param anmeldekennung String
     * @param pin String
     */
    public B21LoginRequest(String anmeldekennung, String pin) {
        this.anmeldekennung = anmeldekennung;
        this.pin = pin;
    }

    public String getAnmeldekennung() {
        return anmeldekennung;
    }

    public String getPin() {
        return pin;
    }

    public List<AccountSummary> getVertragsgegenstaende() {
        return vertragsgegenstaende;
    }

    public void setVertragsgegenstaende(List<AccountSummary> vertragsgegenstaende) {
        this.vertragsgegenstaende = vertragsgegenstaende;
    }

}
