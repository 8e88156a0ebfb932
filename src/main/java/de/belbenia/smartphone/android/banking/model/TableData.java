/*
 * A FormattedValue that holds a table: a header list of name elements and rows of formatted
 * values. It passes a fixed type string and null to the parent constructor, and formatValue
 * returns null.
 */
package de.belbenia.smartphone.android.banking.model;

import java.util.List;

public class TableData extends FormattedValue {

	private static final long serialVersionUID = -2619727774338486132L;

	private static final String TABLETYP = "TABLE";

	private List<NameElement> header;

	private List<List<FormattedValue>> rows;

	/**
	 * Both lists are stored as passed, not copied, so later changes by the caller show up here.
	 */
	public TableData(List<NameElement> ueberschrift,
			List<List<FormattedValue>> werte) {
		super(app.strings.NativeBridge.a(6769), null);
		this.header = ueberschrift;
		this.rows = werte;
	}

	public List<NameElement> getHeader() {
		return header;
	}

	public List<List<FormattedValue>> getRows() {
		return rows;
	}

	@Override
	public String formatValue() {
		// nothing to do
		return null;
	}

}
