package app.banking.request;

public class CustomerNumberRequest2 {

    private String kundennummer;

    /**
     * Holds one customer number as given; null is accepted.
     */
    public CustomerNumberRequest2(String kundennummer) {
        this.kundennummer = kundennummer;
    }

    public String getKundenummer() {
        return kundennummer;
    }
}
