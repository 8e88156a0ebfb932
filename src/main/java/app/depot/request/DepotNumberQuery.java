/*
 * Immutable holder of one depot number, set once in the constructor and read back through its
 * single getter.
 */
package app.depot.request;

public class DepotNumberQuery {

    private final String depotNummer;

    public DepotNumberQuery(String depotNummer) {
        this.depotNummer = depotNummer;
    }

    public String getDepotNummer() {
        return depotNummer;
    }
}
