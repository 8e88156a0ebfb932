/*
 * Carries an order number and turns one error domain into its own status code. The private
 * constructor means code outside this class cannot call new OrderResponse().
 */
package app.banking.order;

import app.task.request.BaseResponse;

public final class OrderResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The code returned by evaluateDomainError for the TAN error domain.
	 */
	public static final int STATUS_TAN_ERROR = 1000;
	
	private String ordernummer;
	
	private OrderResponse() {
		
	}
	
	public String getOrdernummer() {
		return ordernummer;
	}
	
	@Override
	public int evaluateDomainError(String domain) {
		
		// Calls equals on the NativeBridge.a string, so a null domain is no match and goes to the
		// base class.
		if (app.strings.NativeBridge.a(17153).equals(domain)) {
			return STATUS_TAN_ERROR;
		}
		return super.evaluateDomainError(domain);
	}

}
