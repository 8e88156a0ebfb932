/*
 * Carries one integer consent hint value, set in the constructor and exposed through a getter.
 */
package app.banking.request;

public class ConsentHintRequest {
    private int dsgvoEinwilligungHinweis;

    public ConsentHintRequest(int dsgvoEinwilligungHinweis) {
        this.dsgvoEinwilligungHinweis = dsgvoEinwilligungHinweis;
    }

    public int getDsgvoEinwilligungHinweis() {
        return dsgvoEinwilligungHinweis;
    }
}
