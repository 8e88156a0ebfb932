/*
 * Wraps one depot number in an immutable object; the constructor stores it and the getter returns
 * it unchanged.
 */
package app.depot.request;

public class DepotSummaryQuery {

    private final String depotNummer;

    public DepotSummaryQuery(String depotNummer) {
        this.depotNummer = depotNummer;
    }

    public String getDepotNummer() {
        return depotNummer;
    }
}
