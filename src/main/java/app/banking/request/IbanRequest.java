/*
 * Immutable wrapper for one IBAN string, set once and only read.
 */
package app.banking.request;

public final class IbanRequest {
    private final String iban;

    public IbanRequest(String iban) {
        this.iban = iban;
    }

    public String getIban() {
        return iban;
    }
}
