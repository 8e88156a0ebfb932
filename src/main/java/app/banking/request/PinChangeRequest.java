/*
 * Carries a PIN change: old PIN, new PIN, its repetition, the TAN method and the service to run.
 */
package app.banking.request;

public class PinChangeRequest {
    private String altePIN;
    private String neuePIN;
    private String neuePINWiederholung;
    private String tanVerfahren;
    private String auszufuehrenderDienst;

    /**
     * Stores all five values as given; it does not compare neuePIN with neuePINWiederholung or
     * check any value for null.
     */
    public PinChangeRequest(String altePIN, String neuePIN, String neuePINWiederholung,
                            String tanVerfahren, String auszufuehrenderDienst) {
        this.altePIN = altePIN;
        this.neuePIN = neuePIN;
        this.neuePINWiederholung = neuePINWiederholung;
        this.tanVerfahren = tanVerfahren;
        this.auszufuehrenderDienst = auszufuehrenderDienst;
    }

    /**
     * Getter names keep the lowercase field spelling, for example getneuePIN.
     */
    public String getauszufuehrenderDienst() {
        return auszufuehrenderDienst;
    }

    public String getneuePIN() {
        return neuePIN;
    }

    public String getneuePINWiederholung() {
        return neuePINWiederholung;
    }

    public String gettanVerfahren() {
        return tanVerfahren;
    }
}
