/*
 * Serializable read-only record of an id, a status code and a text. Id and status code are
 * BigInteger, so no size limit applies.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.math.BigInteger;

public class OfsZusatzInfo implements Serializable {

	private static final long serialVersionUID = -679740073189960914L;

	private BigInteger id;
	private BigInteger statusCode;
	private String text;

	public BigInteger getId() {
		return id;
	}

	public BigInteger getStatusCode() {
		return statusCode;
	}

	public String getText() {
		return text;
	}
}
