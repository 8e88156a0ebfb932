/*
 * Holds the MOF server's error reply as Gson reads it, and maps the names of its error codes to
 * message resources.
 */
package de.belbenia.smartphone.android.banking.multibanking.mof;

import de.sparda.banking.privat.R;

import app.task.request.StatusResult;

public class MofResponse implements StatusResult {
	
	/**
	 * The constant names must match the server's code strings, because callers look them up with
	 * valueOf.
	 */
	public enum ErrorCode {
		TECHNICAL_ERROR(R.string.mof_technical_error),

		UNAUTHORIZED(R.string.mof_unauthorized),

		BAD_REQUEST(R.string.mof_bad_request),

		SESSION_INVALID(R.string.mof_session_invalid);

		private int messageResId;

		ErrorCode(int messageResId) {
			this.messageResId = messageResId;
		}

		public int getMessageResId() {
			return messageResId;
		}
	}

	/**
	 * The same strings as the enum constant names.
	 */
	public static final String TECHNICAL_ERROR = "TECHNICAL_ERROR";
	public static final String UNAUTHORIZED = "UNAUTHORIZED";
	public static final String BAD_REQUEST = "BAD_REQUEST";
	public static final String SESSION_INVALID = "SESSION_INVALID";

	/**
	 * Feldnamen entsprechen den JSON-Namen (reflektive Deserialisierung).
	 */

	private String errorcode;

	private String mofVersion;

    @Override
	public boolean isSuccessful() {
		// A null or empty code counts as success; any other code, even an unknown one, counts as
		// failure.
		return errorcode == null || errorcode.length() == 0;
	}

	public String getErrorCode() {
		return errorcode;
	}

	public String getMofVersion() {
		return mofVersion;
	}

}
