/*
 * Extends TemplateRequest with an account number for the template.
 */
package app.banking.request;

import app.strings.NativeBridge;

import de.belbenia.smartphone.android.banking.model.TransferTemplate;

public class TemplateAccountRequest extends TemplateRequest {
    private static final String ACCOUNT_NR_UNASSIGNED = "VRNK";
    private String kontoNummer;

    public TemplateAccountRequest(TransferTemplate vorlage, String kontoNummer) {
        super(vorlage);

        // A null account number is replaced by the string NativeBridge.decode(13994) returns; any
        // other value is kept as given.
        this.kontoNummer = ((kontoNummer == null)
                ? NativeBridge.decode(13994)
                : kontoNummer);

    }

    public String getKontoNummer() {
        return kontoNummer;
    }
}
