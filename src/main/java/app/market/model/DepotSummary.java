/*
 * Serializable totals for a whole depot: position counts, the positions array, depot value, result
 * and price gain in euro and percent. It exposes getters only and derives nothing itself.
 */
package app.market.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class DepotSummary implements Serializable {
	private static final long serialVersionUID = 1L;

	private int anzahlPosten;

	private int anzahlUnbewertetePosten;

	/**
	 * The getter returns this array itself, not a copy.
	 */
	private DepotPosition[] depotPositionen;

	private BigDecimal depotwert;

	private BigDecimal ergebnis;

	private BigDecimal kursgewinnInEuro;

	private BigDecimal kursgewinnInProzent;

	public int getAnzahlPosten() {
		return anzahlPosten;
	}

	public int getAnzahlUnbewertetePosten() {
		return anzahlUnbewertetePosten;
	}

	public DepotPosition[] getDepotPositionen() {
		return depotPositionen;
	}

	public BigDecimal getDepotwert() {
		return depotwert;
	}

	public BigDecimal getErgebnis() {
		return ergebnis;
	}

	public BigDecimal getKursgewinnInEuro() {
		return kursgewinnInEuro;
	}

	public BigDecimal getKursgewinnInProzent() {
		return kursgewinnInProzent;
	}
}
