/*
 * Carries an array of depot numbers; the array reference is stored and returned unchanged.
 */
package app.banking.request;

public class DepotRequest {
    private String[] depotNummern;

    public DepotRequest(String[] depotNummern) {
        this.depotNummern = depotNummern;
    }

    public String[] getDepotNummern() {
        return depotNummern;
    }
}
