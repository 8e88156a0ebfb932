/*
 * Wraps one transfer template; TemplateAccountRequest builds on it and adds an account number.
 */
package app.banking.request;

import de.belbenia.smartphone.android.banking.model.TransferTemplate;

public class TemplateRequest {
    private TransferTemplate vorlage;

    public TemplateRequest(TransferTemplate vorlage) {
        this.vorlage = vorlage;
    }

    public TransferTemplate getVorlage() {
        return vorlage;
    }
}
