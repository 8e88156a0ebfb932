package de.belbenia.smartphone.android.banking.model;

import f.b.a.e0;

public class DateValueElement extends FormattedValue {

	private static final long serialVersionUID = 1442287649932780042L;
	private static final String DATETYP = "DATE";
	private String date;

	public DateValueElement(e0 jsonNode) {
		super(pssssqh.n_2.a(13898), jsonNode);
		this.date = jsonNode.a(pssssqh.n_2.a(13899)).s();
	}

	/**
	 * Returns the date string exactly as read from the node, without parsing or reformatting.
	 */
	@Override
	public String formatValue() {
		return date;
	}

	public String getDate() {
		return date;
	}
}
