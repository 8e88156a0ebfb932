/*
 * Carries one customer number; its getter is spelled getKundenummer, with one n fewer than the
 * field.
 */
package app.banking.request;

public class PostboxCategoriesRequest {

    private String kundennummer;

    public PostboxCategoriesRequest(String kundennummer) {
        this.kundennummer = kundennummer;
    }

    public String getKundenummer() {
        return kundennummer;
    }
}
