/*
 * Response of getAlertOverview holding the nimmtAnDienstTeil flag and a list of
 * CreditCardContractReference entries; setters let callers replace either after the response
 * arrives.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.CreditCardContractReference;

import app.task.request.BaseResponse;

import java.util.List;

public class ServiceParticipationResponse extends BaseResponse {
	
	private boolean nimmtAnDienstTeil;
	/**
	 * Handed out as the same instance, not a copy, and has no default, so it can be null; check it
	 * before iterating.
	 */
	private List<CreditCardContractReference> kreditKartenVGReferenzen;
	
	public List<CreditCardContractReference> getKreditKartenVGReferenzen() {
		return kreditKartenVGReferenzen;
	}
	
	public boolean isNimmtAnDienstTeil() {
		return nimmtAnDienstTeil;
	}

	public void setKreditKartenVGReferenzen(
			List<CreditCardContractReference> kreditKartenVGReferenzen) {
		this.kreditKartenVGReferenzen = kreditKartenVGReferenzen;
	}
	
	
	public void setNimmtAnDienstTeil(boolean nimmtAnDienstTeil) {
		this.nimmtAnDienstTeil = nimmtAnDienstTeil;
	}

}
