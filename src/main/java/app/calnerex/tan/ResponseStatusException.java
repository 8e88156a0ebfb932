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
	 * Returns null without a holder; otherwise the message of its dialog or order status.
	 */
	@Override
	public String toUserMessage(Context ctx) {
		return (status == null) ? null : status.getDisplayedMessage();
	}
}
