/*
 * Serializable record of one depot transaction: settlement amount and price, costs, taxes, accrued
 * interest, nominal value, currency, WKN and description. Two values are derived from raw fields.
 * The transaction date string is parsed lazily and cached, and resolveEnums maps the numeric
 * transaktionsArt code to a TransactionType. Until resolveEnums runs,
 * getDepotumsatzTransaktionsArt returns null, because its getter does no resolving of its own.
 */
package app.market.model;

import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.market.model.codes.TransactionType;
import app.model.catalog.CatalogRegistry;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

public final class DepotTransaction implements Serializable {

	private static final long serialVersionUID = 1L;

	private BigDecimal abrechnungsBetragEUR;

	private BigDecimal abrechnungsKurs;

	private String anlageMedium;

	private int auftragsNummer;

	private String bezeichnung;

	/**
	 * Filled only by resolveEnums from transaktionsArt, and null before that call or when the code
	 * is null.
	 */
	private TransactionType depotumsatzTransaktionsArt;

	private String informationstext;

	private BigDecimal kurswertInclStueckzinsen;

	private BigDecimal nominalWert;

	private BigDecimal spesen;

	private BigDecimal steuern;

	private BigDecimal stueckZinsen;

	private Long transaktionsArt;

	private String transaktionsDatum;

	/**
	 * Cache for the parsed transaktionsDatum.
	 */
	private Date transaktionsDatumDate;

	private String waehrung;

	private String wkn;

	public BigDecimal getAbrechnungsBetragEUR() {
		return abrechnungsBetragEUR;
	}

	public BigDecimal getAbrechnungsKurs() {
		return abrechnungsKurs;
	}

	public String getAnlageMedium() {
		return anlageMedium;
	}

	public int getAuftragsNummer() {
		return auftragsNummer;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public TransactionType getDepotumsatzTransaktionsArt() {
		return depotumsatzTransaktionsArt;
	}

	public String getInformationstext() {
		return informationstext;
	}

	public BigDecimal getKurswertInclStueckzinsen() {
		return kurswertInclStueckzinsen;
	}

	public BigDecimal getNominalWert() {
		return nominalWert;
	}

	public BigDecimal getSpesen() {
		return spesen;
	}

	public BigDecimal getSteuern() {
		return steuern;
	}

	public BigDecimal getStueckZinsen() {
		return stueckZinsen;
	}

	/**
	 * The first call parses with FormatUtils.parseIsoDate and keeps the result. A ParseException
	 * is logged and clears transaktionsDatum, so later calls return null without retrying.
	 */
	public Date getTransaktionsDatumDate() {
		if (transaktionsDatumDate == null && transaktionsDatum != null) {
			try {
				transaktionsDatumDate = FormatUtils.parseIsoDate(transaktionsDatum);
			} catch (ParseException e) {
				AppLogFacade.logErrorWithCause(NativeBridge.getString(10962),
						NativeBridge.getString(10963), e);
				transaktionsDatum = null;
			}
		}
		return transaktionsDatumDate;
	}

	public String getWaehrung() {
		return waehrung;
	}

	public String getWkn() {
		return wkn;
	}

	/**
	 * A null code leaves any previously resolved type in place.
	 */
	public void resolveEnums(ScreenDelegate<?, ?> activity, CatalogRegistry catalogRegistry) {
		if (transaktionsArt != null) {
			depotumsatzTransaktionsArt = TransactionType.getValue(transaktionsArt);
		}
	}
}
