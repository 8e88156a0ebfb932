/*
 * Wraps a single customer number string, set at construction and read through getKundenummer.
 */
package app.banking.request;

public class CustomerNumberRequest {

    private String kundennummer;

    public CustomerNumberRequest(String kundennummer) {
        this.kundennummer = kundennummer;
    }

    public String getKundenummer() {
        return kundennummer;
    }

}
