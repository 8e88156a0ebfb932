/*
 * Wraps a single int value, antwort, fixed when the object is constructed.
 */
package app.banking.request;

public class ResponseCode {

    private int antwort;

    public ResponseCode(int antwort) {
        this.antwort = antwort;
    }

}
