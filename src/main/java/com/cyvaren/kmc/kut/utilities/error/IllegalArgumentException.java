package com.cyvaren.kmc.kut.utilities.error;

/**
 * The SDK's own illegal-argument exception; the message names the argument.
 */
public class IllegalArgumentException extends java.lang.IllegalArgumentException {

	public IllegalArgumentException() {
		super();
	}

	public IllegalArgumentException(String message) {
		super(message);
	}
}
