/*
 * Pairs a customer number with an origin, which is sent as the enum ordinal.
 */
package app.banking.request;

public class CustomerSourceRequest {
    private String kundennummer;
    private int quelle;

    public CustomerSourceRequest(String kundennummer, Origin origin) {
        this.kundennummer = kundennummer;
        // ordinal() gives 0 for PRIMARY_BANK and 1 for UGFG. Reordering Origin changes the value
        // sent, and a null origin throws.
        quelle = origin.ordinal();
    }

    public String getKundennummer() {
        return kundennummer;
    }

    public int getQuelle() {
        return quelle;
    }

    public enum Origin {
        PRIMARY_BANK, UGFG
    }
}
