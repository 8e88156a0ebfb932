/*
 * Serializable data for one tranche of a depot position: custody details, lock type and date,
 * quantity, piece type and tranche id. The lock date arrives as a string and is turned into a Date
 * only when getSperreDatumDate is first called.
 */
package app.market.model;

import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.strings.NativeBridge;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

public final class DepotTranche implements Serializable {

	private static final long serialVersionUID = 1L;

	private String lagerstelle;

	private String sonderheit;

	private String sperreArt;

	private String sperreDatum;

	private Date sperreDatumDate;

	private BigDecimal stueck;

	private String stueckeArt;

	private String trancheId;

	private String verwahrart;

	public String getLagerstelle() {
		return lagerstelle;
	}

	public String getSonderheit() {
		return sonderheit;
	}

	public String getSperreArt() {
		return sperreArt;
	}

	/**
	 * Parses with FormatUtils.parseIsoDate once and caches the Date. On a ParseException it logs
	 * the error and nulls sperreDatum, so every later call returns null without parsing again.
	 */
	public Date getSperreDatumDate() {
		if (sperreDatumDate == null && sperreDatum != null) {
			try {
				sperreDatumDate = FormatUtils.parseIsoDate(sperreDatum);
			} catch (ParseException e) {
				AppLogFacade.logErrorWithCause(NativeBridge.getString(10847),
						NativeBridge.getString(10848), e);
				sperreDatum = null;
			}
		}
		return sperreDatumDate;
	}

	public BigDecimal getStueck() {
		return stueck;
	}

	public String getStueckeArt() {
		return stueckeArt;
	}

	public String getTrancheId() {
		return trancheId;
	}

	public String getVerwahrart() {
		return verwahrart;
	}
}
