/*
 * FormattedValue built from a Gson JSON node whose boolean member is kept and rendered as one of
 * two fixed texts.
 */
package de.belbenia.smartphone.android.banking.model;

import com.google.gson.JsonObject;

public class BooleanValueElement extends FormattedValue {

	private static final long serialVersionUID = -2665069799095294506L;

	private static final String BOOLTYP = "BOOLEAN";

	private boolean booleanValue;

	public BooleanValueElement(JsonObject jsonNode) {
		super(pssssqh.n_2.a(18469), jsonNode);
		// A missing member makes get return null, and this line then throws NullPointerException.
		this.booleanValue = jsonNode.get(pssssqh.n_2.a(18470)).getAsBoolean();
	}

	@Override
	public String formatValue() {
		if (booleanValue == true) {
			return pssssqh.n_2.a(18471);
		} else {
			return pssssqh.n_2.a(18472);
		}
	}

	public boolean isBooleanValue() {
		return booleanValue;
	}

}
