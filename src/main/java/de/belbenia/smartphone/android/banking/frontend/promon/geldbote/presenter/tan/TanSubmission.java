package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.tan;

/**
 * Immutable holder for a TAN, the reservation id it goes with and the TAN method number.
 */
public class TanSubmission {
    private final String reservierungsId;
    private final int tanverfahren;
    private final String tan;

    public TanSubmission(String tan, String reservierungsId, int tanverfahren) {
        this.tan = tan;
        this.reservierungsId = reservierungsId;
        this.tanverfahren = tanverfahren;
    }


    public String getReservierungsId() {
        return reservierungsId;
    }

    public int getTANVerfahren() {
        return tanverfahren;
    }

    public String getTan() {
        return tan;
    }
}
