/*
 * Body for the depot stock call, holding one depot number fixed at construction.
 */
package app.depot.service.depot;

public class DepotRequest {

    private final String depotNummer;

    public DepotRequest(String depoNummer) {
        this.depotNummer = depoNummer;
    }

    public String getDepotNummer() {
        return depotNummer;
    }
}
