/*
 * Holds one depot number given at construction; the field is not final, but nothing here reassigns
 * it.
 */
package app.depot.request;

public class DepotPositionQuery {

    private String depotNummer;

    public DepotPositionQuery(String depotNummer) {
        this.depotNummer = depotNummer;
    }

    public String getDepotNummer() {
        return depotNummer;
    }
}
