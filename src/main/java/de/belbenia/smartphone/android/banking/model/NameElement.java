package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;

/**
 * Name part of a data element or table column: the technical name, the label and the value shown
 * next to it. Field names are the JSON names (reflective deserialisation).
 */
public class NameElement implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String displayName;
	private String displayValue;

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDisplayValue() {
		return displayValue;
	}
}
