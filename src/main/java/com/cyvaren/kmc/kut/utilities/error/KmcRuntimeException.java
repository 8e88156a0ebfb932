/*
 * Unchecked exception whose message comes from ErrorInfo.toString() when it is built, the
 * constant's name plus any cause set on it.
 */
package com.cyvaren.kmc.kut.utilities.error;

/**
 * Unchecked SDK exception that carries the ErrorInfo it reports.
 */
public class KmcRuntimeException extends RuntimeException {
	private final ErrorInfo errorInfo;

	public KmcRuntimeException(ErrorInfo errorInfo) {
		super(errorInfo.toString());
		this.errorInfo = errorInfo;
	}

	public KmcRuntimeException(ErrorInfo errorInfo, Throwable cause) {
		super(errorInfo.toString(), cause);
		this.errorInfo = errorInfo;
	}

	public ErrorInfo getErrorInfo() {
		// Returns the shared enum constant, so its current cause can differ from the one in the
		// message.
		return errorInfo;
	}
}
