package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;

/**
 * One key and value of the business-process data in an InfoSection, as the server sends them.
 */
public class GvDataPair implements Serializable {
	private static final long serialVersionUID = 1L;

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
