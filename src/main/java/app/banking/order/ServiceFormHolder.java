/*
 * Response listing service orders as form sections; getForms returns the serviceAuftraege array
 * itself under a different name.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.model.FormSection;
import app.task.request.BaseResponse;

/**
 * Ergebnis der Abfrage der Serviceauftragsliste.
 */
public class ServiceFormHolder extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private FormSection[] serviceAuftraege;

    public FormSection[] getForms() {
        return serviceAuftraege;
    }
}
