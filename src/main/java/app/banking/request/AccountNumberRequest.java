/*
 * Carries a single account number, set once in the constructor and read back through its getter.
 */
package app.banking.request;

public class AccountNumberRequest {
    private String kontoNummer;

    public AccountNumberRequest(String kontoNummer) {
        this.kontoNummer = kontoNummer;
    }

    public String getKontoNummer() {
        return kontoNummer;
    }

}
