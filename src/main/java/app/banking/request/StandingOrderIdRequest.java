/*
 * Names one standing order by dauerueberweisungOID and kontoId, along with a tanVerfahren string;
 * the constructor fixes all three values.
 */
package app.banking.request;

public class StandingOrderIdRequest {

    private String dauerueberweisungOID;
    private String kontoId;
    private String tanVerfahren;

    /**
     * All three parameters are strings, so callers must keep this order; a swap would compile
     * without error.
     */
    public StandingOrderIdRequest(String dauerueberweisungOID, String kontoId, String tanVerfahren) {
        this.dauerueberweisungOID = dauerueberweisungOID;
        this.kontoId = kontoId;
        this.tanVerfahren = tanVerfahren;
    }

    public String getDauerueberweisungOID() {
        return dauerueberweisungOID;
    }

    public String getKontoId() {
        return kontoId;
    }
}
