/*
 * Checked exception whose message is built once from ErrorInfo.toString(): the name, plus ":
 * cause" when a cause is set.
 */
package com.cyvaren.kmc.kut.utilities.error;

/**
 * Checked SDK exception that carries the ErrorInfo it reports.
 */
public class KmcException extends Exception {
	private final ErrorInfo errorInfo;

	public KmcException(ErrorInfo errorInfo) {
		// A cause set on this shared enum constant later leaves this message unchanged.
		super(errorInfo.toString());
		this.errorInfo = errorInfo;
	}

	public KmcException(ErrorInfo errorInfo, Throwable cause) {
		super(errorInfo.toString(), cause);
		this.errorInfo = errorInfo;
	}

	public ErrorInfo getErrorInfo() {
		return errorInfo;
	}
}
