/*
 * Carries one activation code, stored as given in the constructor and exposed through its getter.
 */
package app.banking.request;

public class ActivationRequest {
    private String activationCode;

    public ActivationRequest(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getActivationCode() {
        return activationCode;
    }
}
