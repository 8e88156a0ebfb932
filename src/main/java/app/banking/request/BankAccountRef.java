/*
 * Immutable pair of a bank code and an account number; both final fields are set once and only
 * read afterwards.
 */
package app.banking.request;

public final class BankAccountRef {
    private final String bankleitzahl;
    private final String kontonummer;

    public BankAccountRef(String bankleitzahl, String kontonummer) {
        this.bankleitzahl = bankleitzahl;
        this.kontonummer = kontonummer;
    }

    public String getBankleitzahl() {
        return bankleitzahl;
    }

    public String getKontonummer() {
        return kontonummer;
    }
}
