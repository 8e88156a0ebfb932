/*
 * Serializable holder for one named group of search results: its count as text, a label, the
 * parameters used, the matching quotes and a selection flag.
 */
package app.market.model;

import java.io.Serializable;

public class SearchGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String anzahl;
	private String bezeichnung;
	private String name;
	private SearchParameters suchParameter;
	private StockQuote[] suchergebnis;
	private boolean selected;

	public String getAnzahl() {
		return anzahl;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public String getName() {
		return name;
	}

	public SearchParameters getSuchParameter() {
		return suchParameter;
	}

	public StockQuote[] getSuchergebnis() {
		return suchergebnis;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}

	/**
	 * Keeps the caller's array itself, so later changes to its elements show through
	 * getSuchergebnis.
	 */
	public void setSuchergebnis(StockQuote[] suchergebnis) {
		this.suchergebnis = suchergebnis;
	}
}
