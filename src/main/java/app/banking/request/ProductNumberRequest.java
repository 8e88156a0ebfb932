/*
 * Carries one product number, which is read back through getDepotNummer.
 */
package app.banking.request;

public class ProductNumberRequest {

    private String produktNummer;

    public ProductNumberRequest(String produktNummer) {
        this.produktNummer = produktNummer;
    }

    public String getDepotNummer() {
        return produktNummer;
    }
}
