/*
 * Pairs an exchange short name and a currency code with the price data (PriceInfo) quoted there;
 * all fields are read-only.
 */
package app.market.model;

import java.io.Serializable;

public class ExchangeInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String boersenplatzKurzBez;
	private String waehrungKuerzel;
	private PriceInfo kursdaten;

	public String getBoersenplatzKurzBez() {
		return boersenplatzKurzBez;
	}

	public PriceInfo getKursdaten() {
		return kursdaten;
	}

	public String getWaehrungKuerzel() {
		return waehrungKuerzel;
	}

}
