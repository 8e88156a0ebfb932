/*
 * Describes one security linked to a news item by instrument id, name, WKN and wpBezeichnung. The
 * four-argument constructor sets all of them; the empty one leaves them null.
 */
package app.market.model;

import java.io.Serializable;

/**
 * Wertpapier einer News
 */
public class NewsSecurity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String instrumentId;
	private String name;
	private String wkn;
	private String wpBezeichnung;
	
	public String getInstrumentId() {
		return this.instrumentId;
	}
	public String getName() {
		return this.name;
	}
	public String getWkn() {
		return this.wkn;
	}
	public String getWpBezeichnung() {
		return this.wpBezeichnung;
	}
	
	/**
	 * The parameter order differs from the field order: the second parameter is wpBezeichnung and
	 * the third is name. Both are Strings, so the compiler will not catch swapped arguments.
	 */
	public NewsSecurity(String instrumentId, String wpBezeichnung, String name, String wkn) {
		this.instrumentId = instrumentId;
		this.name = name;
		this.wkn = wkn;
		this.wpBezeichnung = wpBezeichnung;
	}

	public NewsSecurity() {}
	
}
