/*
 * Carries reservierungsId, gvkennung, a TAN and an int tanVerfahren; the constructor sets all four
 * fields once.
 */
package app.banking.request;

public class ReservationTanRequest {

    private String tan;
    private String gvkennung;
    private String reservierungsId;
    private int tanVerfahren;

    /**
     *
     * @param reservierungsId String
     * @param gvkennung String
     * @param tan String
     * @param tanVerfahren int
     */
    public ReservationTanRequest(String reservierungsId, String gvkennung, String tan, int tanVerfahren) {
        // The constructor takes reservierungsId, gvkennung, tan, tanVerfahren, an order that
        // differs from the field declarations above.
        this.reservierungsId = reservierungsId;
        this.gvkennung = gvkennung;
        this.tan = tan;
        this.tanVerfahren = tanVerfahren;
    }

    public String getGvkennung() {
        return gvkennung;
    }

    public String getReservierungsId() {
        return reservierungsId;
    }

    public String getTan() {
        return tan;
    }

}
