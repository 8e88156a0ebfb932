package app.depot.request;

/**
 * Asks for the market appointments between two dates, as the appointment list shows them.
 */
public class AppointmentRequest {
    private final String von;
    private final String bis;

    public AppointmentRequest(String von, String bis) {
        this.von = von;
        this.bis = bis;
    }

    public String getVon() {
        return von;
    }

    public String getBis() {
        return bis;
    }
}
