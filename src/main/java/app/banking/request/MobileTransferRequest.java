/*
 * Carries a clearing account and a mobile number; both are set in the constructor and have no
 * getters.
 */
package app.banking.request;

public class MobileTransferRequest {
    private String verrechnungskonto;
    private String mobilnummer;

    public MobileTransferRequest(String verrechnungskonto, String mobilnummer) {
        this.verrechnungskonto = verrechnungskonto;
        this.mobilnummer = mobilnummer;
    }
}
