/*
 * Pairs a base URL with an optional result string and sets the status code from whether a result
 * is present.
 */
package app.banking.order;

import app.task.request.BaseResponse;

public class BaseUrlResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private String baseUrl;

	private String result;

	public BaseUrlResponse(String baseUrl, String result) {
		this.baseUrl = baseUrl;
		// Example: a result "x" is stored with status 0, while a null result leaves result null
		// and sets status 100.
		if (result != null) {
			this.result = result;
			setStatusCode(0);
		} else {
			setStatusCode(100);
		}
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getResult() {
		return result;
	}

}
