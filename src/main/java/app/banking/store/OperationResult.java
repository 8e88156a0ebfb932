/*
 * Outcome of a banking operation: an integer code with predicates for success, failure,
 * inconclusive, cancelled and the null code 0. Optional message, user id and name feed the display
 * text, built the same way as in ConnectionStatus but from different NativeBridge strings.
 */
package app.banking.store;

import app.log.StringUtils;

import app.strings.NativeBridge;

public class OperationResult {

	private static final int SUCCESS = 1;

	private static final int FAILED = 2;

    private static final int INCONCLUSIVE = 3;

    private static final int NULL = 0;

    private static final int CANCELLED = 4;

	private int code;

	private String message;

	private String benutzerId;

	private String name;

	public OperationResult(final int code, final String message, final String benutzerId,
			final String name) {
		this.code = code;
		// A message equal to a given NativeBridge string is discarded, which leaves hasMessage
		// false.
		if (!NativeBridge.getString(4524).equals(message)) {
			this.message = message;
		}
		this.benutzerId = benutzerId;
		this.name = name;
	}

	public String getDisplayedMessage() {
		if (StringUtils.isNotEmpty(this.message)) {
			return NativeBridge.getString(4525) + this.benutzerId
					+ NativeBridge.getString(4526) + this.name + NativeBridge.getString(4527) + this.message;
		}
		// Without a message the text ends in the raw code, so code 3 ends in 3.
		return NativeBridge.getString(4528) + this.code;
	}

	public boolean hasMessage() {
		return StringUtils.isNotEmpty(this.message);
	}

	public boolean isFailed() {
		return this.code == FAILED;
	}

	public boolean isSuccess() {
		return this.code == SUCCESS;
	}

    public boolean isNull() {
        return this.code == NULL;
    }

	public boolean isInconclusive() {
		return this.code == INCONCLUSIVE;
	}

    public boolean isCancelled() {
        return this.code == CANCELLED;
    }

	/**
	 * True for codes outside 0 to 4, for example 5 or -1.
	 */
	public boolean isUnknown() {
		return !isNull() && !isSuccess() && !isFailed() && !isInconclusive() && !isCancelled();
	}

}
