/*
 * Holds a BIC and a bank name.
 */
package app.banking.order;

import app.task.request.BaseResponse;

public class BankInfoResponse extends BaseResponse{

	private static final long serialVersionUID = 1L;
	
	private String strBIC;
	private String strBezeichnung;

	public String getStrBIC() {
		return strBIC;
	}
	public String getStrBezeichnung() {
		return strBezeichnung;
	}
	@Override
	public boolean isSuccessful() {
		return strBIC!=null;
	};
}
