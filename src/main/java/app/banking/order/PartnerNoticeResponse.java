/*
 * Holds a notice text, a second notice text for further partners and a list of
 * AssociationPartnerInfo entries.
 */
package app.banking.order;

import app.task.request.BaseResponse;
import de.belbenia.smartphone.android.banking.model.AssociationPartnerInfo;

import java.util.List;

public class PartnerNoticeResponse extends BaseResponse {

	private static final long serialVersionUID = 8829520357611664428L;
	/**
	 * Comes back as null when the server sends no notice.
	 */
	private String hinweisText;
	private String hinweisTextWeiterePartner;
	private List<AssociationPartnerInfo> verbundpartner;

	public String getHinweisText() {
		return hinweisText;
	}

	public String getHinweisTextWeiterePartner() {
		return hinweisTextWeiterePartner;
	}

	public List<AssociationPartnerInfo> getVerbundpartner() {
		return verbundpartner;
	}

}
