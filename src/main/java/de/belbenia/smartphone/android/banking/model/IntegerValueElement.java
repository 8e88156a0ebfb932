/*
 * FormattedValue built from a Gson JSON node holding a BigInteger, rendered as text with a string
 * appended.
 */
package de.belbenia.smartphone.android.banking.model;

import com.google.gson.JsonObject;

import java.math.BigInteger;

public class IntegerValueElement extends FormattedValue {

	private static final long serialVersionUID = -3189092175584669637L;

	private static final String INTEGERTYP = "INTEGER";

	private BigInteger intValue;

	public IntegerValueElement(JsonObject jsonNode) {
		super(pssssqh.n_2.a(16316), jsonNode);
		this.intValue = jsonNode.get(pssssqh.n_2.a(16317)).getAsBigInteger();
	}

	@Override
    public String formatValue() {
		// intValue keeps only the low 32 bits, so a value such as 2^32 + 5 prints as 5.
		return intValue.intValue() + pssssqh.n_2.a(16318);
	}

	public BigInteger getIntValue() {
		return intValue;
	}
}
