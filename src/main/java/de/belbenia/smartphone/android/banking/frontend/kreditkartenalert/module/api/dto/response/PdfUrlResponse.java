/*
 * Response of getNotificationForm: the ChallengeResponse fields plus a url string.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response;

public class PdfUrlResponse extends ChallengeResponse {
	
	private String url;

	public String getUrl() {
		return url;
	}

}
