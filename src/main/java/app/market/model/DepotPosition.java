/*
 * Serializable value object for one depot holding: the security, its tranches, the quantity, EUR
 * values and results, and the quote date and quote unit. Two values are derived lazily and cached:
 * the quote date is parsed from its string, and notierungsart is resolved from notierungsartCode
 * by resolveEnums or on the first getter call.
 */
package app.market.model;

import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.market.model.codes.QuoteUnit;
import app.model.catalog.CatalogRegistry;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

public final class DepotPosition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String aktuellerKursDatum;

	/**
	 * Cache for the parsed form of aktuellerKursDatum; it stays null until
	 * getAktuellerKursDatumDate succeeds.
	 */
	private Date aktuellerKursDatumDate;

	private BigDecimal aktuellerKursEUR;

	private String boersenplatz;

	private BigDecimal durchschnittlicherEinstandskurs;

	private String durchschnittlicherEinstandskursWaehrung;

	private BigDecimal einstandsKursEUR;

	private BigDecimal einstandswertEUR;

	private BigDecimal ergebnisEUR;

	private BigDecimal ergebnisProzent;

	private BigDecimal kursGewinnVerlustProzentEUR;

	private String kurswaehrung;

	private BigDecimal kurswertEUR;

	private QuoteUnit notierungsart;

	/**
	 * Raw code from which notierungsart is resolved through QuoteUnit.getValue.
	 */
	private Long notierungsartCode;

	private BigDecimal stueckNominal;

	/**
	 * The getter returns this array itself, so changes that callers make to its elements show up
	 * in this object.
	 */
	private DepotTranche[] tranche;

	private String waehrungNominal;

	private DepotSecurity wertpapier;

	/**
	 * Parses with FormatUtils.parseDateTime on the first call and caches the result. If parsing
	 * fails, it logs the error and nulls the source string, so later calls skip parsing and return
	 * null.
	 */
	public Date getAktuellerKursDatumDate() {
		if (aktuellerKursDatumDate == null && aktuellerKursDatum != null) {
			try {
				aktuellerKursDatumDate = FormatUtils.parseDateTime(aktuellerKursDatum);
			} catch (ParseException e) {
				// Log title and message are looked up by numeric id through NativeBridge.
				AppLogFacade.logErrorWithCause(NativeBridge.getString(10932),
						NativeBridge.getString(10933), e);
				aktuellerKursDatum = null;
			}
		}
		return aktuellerKursDatumDate;
	}

	public BigDecimal getAktuellerKursEUR() {
		return aktuellerKursEUR;
	}

	public String getBoersenplatz() {
		return boersenplatz;
	}

	public BigDecimal getDurchschnittlicherEinstandskurs() {
		return durchschnittlicherEinstandskurs;
	}

	public String getDurchschnittlicherEinstandskursWaehrung() {
		return durchschnittlicherEinstandskursWaehrung;
	}

	public BigDecimal getEinstandsKursEUR() {
		return einstandsKursEUR;
	}

	public BigDecimal getEinstandswertEUR() {
		return einstandswertEUR;
	}

	public BigDecimal getErgebnisEUR() {
		return ergebnisEUR;
	}

	public BigDecimal getErgebnisProzent() {
		return ergebnisProzent;
	}

	public BigDecimal getKursGewinnVerlustProzentEUR() {
		return kursGewinnVerlustProzentEUR;
	}

	public String getKurswaehrung() {
		return kurswaehrung;
	}

	public BigDecimal getKurswertEUR() {
		return kurswertEUR;
	}

	public QuoteUnit getNotierungsart() {
		// Code 0 is treated like a missing code. For example, with code 0 the getter returns null,
		// and with any other non-null code it returns QuoteUnit.getValue(code) and caches it.
		if (notierungsart == null && notierungsartCode != null
				&& notierungsartCode.longValue() != 0L) {
			notierungsart = QuoteUnit.getValue(notierungsartCode);
		}
		return notierungsart;
	}

	public BigDecimal getStueckNominal() {
		return stueckNominal;
	}

	public DepotTranche[] getTranche() {
		return tranche;
	}

	public String getWaehrungNominal() {
		return waehrungNominal;
	}

	public DepotSecurity getWertpapier() {
		return wertpapier;
	}

	/**
	 * Resolves eagerly whenever the code is non-null, including code 0, which the lazy getter
	 * skips.
	 */
	public void resolveEnums(ScreenDelegate<?, ?> activity, CatalogRegistry catalogRegistry) {
		if (notierungsartCode != null) {
			notierungsart = QuoteUnit.getValue(notierungsartCode);
		}
	}
}
