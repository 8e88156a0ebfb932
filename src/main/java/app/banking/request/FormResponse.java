/*
 * Carries an integer answer and whether the form was already fetched; it has no getters.
 */
package app.banking.request;

public class FormResponse {
    private int antwort;
    private boolean formularBereitsGeholt;

    public FormResponse(int antwort, boolean formularBereitsGeholt) {
        this.antwort = antwort;
        this.formularBereitsGeholt = formularBereitsGeholt;
    }

}
