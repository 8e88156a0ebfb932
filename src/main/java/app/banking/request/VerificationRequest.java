/*
 * Carries a mode and a verification code. The two MODE constants are the mode strings defined
 * here, but the constructor accepts any string.
 */
package app.banking.request;

public class VerificationRequest {

    public static final String MODE_ERSTELLEN = "anfordern";
    public static final String MODE_VERIFIZIEREN = "bestaetigen";

    private String modus;
    private String verifikationsCode;

    public VerificationRequest(String modus, String verifikationsCode) {
        this.modus = modus;
        this.verifikationsCode = verifikationsCode;
    }
}
