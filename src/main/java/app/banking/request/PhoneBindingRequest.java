/*
 * Request for binding a phone. It holds rzbk, the account, process and contact-account ids, and
 * the phone contact's key exchange info, and it has no getters.
 */
package app.banking.request;

import de.belbenia.smartphone.android.banking.model.KeyExchangeInfo;

public class PhoneBindingRequest {

    private String rzbk;
    private String accountId;
    private String vorgangsId;
    private String kontaktAccountId;
    private KeyExchangeInfo telefonKontakt;
    private int geschaeftsVorfall;

    public PhoneBindingRequest(String rzbk, String accountId, String vorgangsId, String getKontaktAccountId, KeyExchangeInfo telefonKontakt){
        this.rzbk = rzbk;
        this.accountId = accountId;
        this.kontaktAccountId = getKontaktAccountId;
        this.telefonKontakt = telefonKontakt;
        this.vorgangsId = vorgangsId;
        // Every construction sets this to 1, and the constructor offers no way to choose another
        // value.
        this.geschaeftsVorfall = 1;
    }
}
