/*
 * Identifies one order by depot number and order number, both kept as strings exactly as passed to
 * the constructor.
 */
package app.depot.request;

public class OrderKeyRequest
{
    private String depotnummer;
    private String ordernummer;

    public OrderKeyRequest(String depotnummer, String ordernummer) {
        this.depotnummer = depotnummer;
        this.ordernummer = ordernummer;
    }

    public String getDepotnummer() {
        return this.depotnummer;
    }

    public String getOrdernummer() {
        return this.ordernummer;
    }
}
