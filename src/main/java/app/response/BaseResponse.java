/*
 * Maps one specific domain error string to status 1000 (STATUS_VWD_SESSION_ERROR) and leaves every
 * other string to the inherited evaluation.
 */
package app.response;

import app.strings.NativeBridge;

public class BaseResponse extends app.task.request.BaseResponse {

	public static final int STATUS_VWD_SESSION_ERROR = 1000;

	private static final long serialVersionUID = 1L;

	@Override
	public int evaluateDomainError(String errorString) {
		if (NativeBridge.getString(335).equals(errorString)) {
			return STATUS_VWD_SESSION_ERROR;
		}
		return super.evaluateDomainError(errorString);
	}

}
