package de.belbenia.smartphone.android.banking.model;

import f.b.a.e0;

import java.math.BigInteger;

public class IntegerValueElement extends FormattedValue {

	private static final long serialVersionUID = -3189092175584669637L;

	private static final String INTEGERTYP = "INTEGER";

	private BigInteger intValue;

	public IntegerValueElement(e0 jsonNode) {
		super(pssssqh.n_2.a(16316), jsonNode);
		this.intValue = jsonNode.a(pssssqh.n_2.a(16317)).e();
	}

	/**
	 * intValue() keeps only the low 32 bits, so 4294967301 is shown as 5 before the fixed suffix
	 * is appended.
	 */
	@Override
    public String formatValue() {
		return intValue.intValue() + pssssqh.n_2.a(16318);
	}

	public BigInteger getIntValue() {
		return intValue;
	}
}
