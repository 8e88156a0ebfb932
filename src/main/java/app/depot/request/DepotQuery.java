/*
 * Immutable holder of a single depot number, fixed at construction and exposed by one getter.
 */
package app.depot.request;

public class DepotQuery {

    private final String depotNummer;

    public DepotQuery(String depotNummer) {
        this.depotNummer = depotNummer;
    }

    public String getDepotNummer() {
        return depotNummer;
    }
}
