package app.calnerex.tan;

import android.content.Context;

import app.http.caller.ServiceException;

public class ResponseStatusException extends ServiceException {

	private ResponseStatusHolder status;

	public ResponseStatusException(ResponseStatusHolder status) {
		super(1);
		this.status = status;
	}

	/**
	 * Returns null without a holder; otherwise it reads only the dialog status, which must be set.
	 */
	@Override
	public String toUserMessage(Context ctx) {
		return (status == null) ? null : status.getDialogResponseStatus().getDisplayedMessage();
	}
}
