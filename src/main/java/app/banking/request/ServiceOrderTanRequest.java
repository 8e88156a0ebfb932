/*
 * Pairs a service order form section with the TAN method to use; both are set in the constructor
 * and have no getters.
 */
package app.banking.request;

import de.belbenia.smartphone.android.banking.model.FormSection;

public class ServiceOrderTanRequest {

    private FormSection serviceAuftrag;
    private String tanVerfahren;

    public ServiceOrderTanRequest(FormSection serviceAuftrag, String tanVerfahren) {
        this.serviceAuftrag = serviceAuftrag;
        this.tanVerfahren = tanVerfahren;
    }


}
