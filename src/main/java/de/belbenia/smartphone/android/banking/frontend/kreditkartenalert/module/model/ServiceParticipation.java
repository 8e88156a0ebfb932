/*
 * Records a participation flag and a list of credit card contract references.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model;

import java.io.Serializable;
import java.util.List;

public class ServiceParticipation implements Serializable {

    private boolean nimmtAnDienstTeil;

    private List<CreditCardContractReference> kreditKartenVGReferenzen;

    /**
     * Leaves the reference list null until setKreditKartenVGReferenzen is called, so readers must
     * handle null.
     */
    public ServiceParticipation(boolean nimmtAnDienstTeil) {
        super();
        this.nimmtAnDienstTeil = nimmtAnDienstTeil;
    }

    public List<CreditCardContractReference> getKreditKartenVGReferenzen() {
        return kreditKartenVGReferenzen;
    }

    /**
     * The flag is fixed at construction; there is no setter.
     */
    public boolean isNimmtAnDienstTeil() {
        return nimmtAnDienstTeil;
    }

    public void setKreditKartenVGReferenzen(List<CreditCardContractReference> kreditKartenVGReferenzen) {
        this.kreditKartenVGReferenzen = kreditKartenVGReferenzen;
    }

    public ServiceParticipation(boolean nimmtAnDienstTeil, List<CreditCardContractReference> kreditKartenVGReferenzen) {
        this.nimmtAnDienstTeil = nimmtAnDienstTeil;
        this.kreditKartenVGReferenzen = kreditKartenVGReferenzen;
    }
}
