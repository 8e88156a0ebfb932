/*
 * Holds an HTML text string and returns it unchanged.
 */
package app.banking.order;

import app.task.request.BaseResponse;

public class HtmlContentResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	
	private String htmlContent;

	public String getHtmlContent() {
		return htmlContent;
	}

}
