/*
 * FormattedValue built from a Gson JSON node; it keeps the node's date member as the raw string
 * and returns it unchanged, without parsing or reformatting.
 */
package de.belbenia.smartphone.android.banking.model;

import com.google.gson.JsonObject;

public class DateValueElement extends FormattedValue {

	private static final long serialVersionUID = 1442287649932780042L;
	private static final String DATETYP = "DATE";
	private String date;

	public DateValueElement(JsonObject jsonNode) {
		super(pssssqh.n_2.a(13898), jsonNode);
		this.date = jsonNode.get(pssssqh.n_2.a(13899)).getAsString();
	}

	@Override
	public String formatValue() {
		return date;
	}

	public String getDate() {
		return date;
	}
}
