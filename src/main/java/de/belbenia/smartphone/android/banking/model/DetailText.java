/*
 * Read-only label and text pair with an integer type; typ is an Integer rather than an int, so its
 * getter may return null.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;

public class DetailText implements Serializable {

	private static final long serialVersionUID = -6055016297088127605L;

	private String label;

	private String text;

	private Integer typ;

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @return the typ
	 */
	public Integer getTyp() {
		return typ;
	}

}
