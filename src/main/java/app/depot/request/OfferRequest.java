/*
 * Holds a depot number and a security key, both plain strings stored as given; unlike the Command
 * subclasses, it carries no command string.
 */
package app.depot.request;

public class OfferRequest {

    private String depotNummer;
    private String wknIsin;

    public OfferRequest(String depotNo, String wknIsin) {
        this.depotNummer = depotNo;
        this.wknIsin = wknIsin;
    }

    public String getDepotNummer() {
        return this.depotNummer;
    }

    public String getWknIsin() {
        return this.wknIsin;
    }
}
