/*
 * Watchlist summary with id, name and entry count; toString returns the name, so the object can be
 * displayed directly.
 */
package app.market.model;

import java.io.Serializable;
import java.math.BigInteger;

public class Watchlist implements Serializable {
	private static final long serialVersionUID = 1L;

	private BigInteger watchlistId;
	private String watchlistname;
	private BigInteger anzahlEintraege;

	public BigInteger getAnzahlEintraege() {
		return anzahlEintraege;
	}

	public BigInteger getWatchlistId() {
		return watchlistId;
	}

	public String getWatchlistname() {
		return watchlistname;
	}

	public void incrementEintraege() {
		// BigInteger is immutable, so the count is replaced by a new value, turning 4 into 5; a
		// null count throws NullPointerException.
		anzahlEintraege = anzahlEintraege.add(BigInteger.valueOf(1));
	}

	@Override
	public String toString() {
		return watchlistname;
	}

}
