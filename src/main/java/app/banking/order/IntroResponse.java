/*
 * Holds one string, read through getEinstieg.
 */
package app.banking.order;

import app.task.request.BaseResponse;

public class IntroResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private String einstieg;

	public String getEinstieg() {
		return einstieg;
	}

}
