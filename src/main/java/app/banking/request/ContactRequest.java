/*
 * Names a contact by rzbk and account id; the constructor sets these two fields and the getters
 * return them.
 */
package app.banking.request;

public class ContactRequest {

    private int maxAnzahlVorgaenge;
    private String rzbk;
    private String kontaktAccountId;

    public ContactRequest(String rzbk, String accountId) {
        this.rzbk = rzbk;
        this.kontaktAccountId = accountId;
    }

    public String getKontaktAccountId() {
        return kontaktAccountId;
    }

    public String getRzbk() {
        return rzbk;
    }
}
