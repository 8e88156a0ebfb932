/*
 * Carries an account id, a hash and a set of key exchange entries for a number match. The set
 * reference is stored as passed, so later changes the caller makes to the set show through.
 */
package app.banking.request;

import de.belbenia.smartphone.android.banking.model.KeyExchangeInfo;

import java.util.Set;

public class TfNumberMatchRequest {
    private String accountId;
    private String myMyHash;
    private Set<KeyExchangeInfo> tfNummerAbgleichDaten;

    public TfNumberMatchRequest(String accountId, String myMyHash, Set<KeyExchangeInfo> tfNummerAbgleichDaten) {
        this.accountId = accountId;
        this.myMyHash = myMyHash;
        this.tfNummerAbgleichDaten = tfNummerAbgleichDaten;
    }
}
