/*
 * Response of writeTanSettings: the ChallengeResponse fields plus tanNotwendig, a boolean that
 * stays false unless set.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response;

public class TanWriteResponse extends ChallengeResponse {
	
	private boolean tanNotwendig;

	public boolean isTanNotwendig() {
		return tanNotwendig;
	}
	
	public void setTanNotwendig(boolean tanNotwendig) {
		this.tanNotwendig = tanNotwendig;
	}

}
