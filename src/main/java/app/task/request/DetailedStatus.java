/*
 * Mutable bean for one function's outcome: a success flag, a function name and a message.
 * DetailedResponse matches on the name and ANDs the flag into its overall success.
 */
package app.task.request;

public class DetailedStatus {

    private boolean erfolgreich;
    private String funktion;
    private ResponseMessage meldung;

    public String getFunktion() {
        return funktion;
    }

    public ResponseMessage getMeldung() {
        return meldung;
    }

    public boolean isErfolgreich() {
        return erfolgreich;
    }

    public void setErfolgreich(boolean isSuccessfull) {
        this.erfolgreich = isSuccessfull;
    }

    public void setFunktion(String functionToCallName) {
        this.funktion = functionToCallName;
    }

    public void setMeldung(ResponseMessage message) {
        this.meldung = message;
    }
}
