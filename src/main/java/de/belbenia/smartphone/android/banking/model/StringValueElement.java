/*
 * FormattedValue holding a string that formatValue returns unchanged; it is built either from a
 * Gson JSON node member or from a string given directly.
 */
package de.belbenia.smartphone.android.banking.model;

import com.google.gson.JsonObject;

public class StringValueElement extends FormattedValue {

	private static final long serialVersionUID = 583008239100957748L;

	private static final String STRINGTYP = "STRING";
	private String stringValue;

	public StringValueElement(JsonObject jsonNode) {
		super(pssssqh.n_2.a(10279), jsonNode);
		this.stringValue = jsonNode.get(pssssqh.n_2.a(10280)).getAsString();
	}

	@Override
	public String formatValue() {
		return stringValue;
	}

	/**
	 * Skips JSON entirely, passing a null node to the superclass and storing the argument as the
	 * value.
	 */
	public StringValueElement(String number) {
		super(pssssqh.n_2.a(10281), null);
		this.stringValue = number;
	}

	public String getStringValue() {
		return stringValue;
	}

}
