/*
 * Holds the detail data of a security at one exchange. Static values are mixed with live ones
 * wrapped in push message types: DecimalPushMessage for prices and differences, Quantity for
 * volumes and trade counts, and StringPushMessage for the quote time. getKursZeitDate unwraps and
 * parses the quote time on first request. letzterKursAlsStringMitWaehrung formats the last price
 * with a unit chosen from the notation type and the currency.
 */
package app.market.model;

import app.log.FormatUtils;
import app.log.AppLogFacade;
import app.strings.NativeBridge;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Date;

public class SecurityDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String boerseCode;
	private String boerseCodeVwd;
	private String boerseName;
	private String boerseNameVwd;
	private String branche;
	private DecimalPushMessage brief;
	private Quantity briefMenge;
	private DecimalPushMessage diffAbs;
	private DecimalPushMessage diffProz;
	private String dividenddate;
	private BigDecimal dividendrendite;
	private BigDecimal dividendvalue;
	private BigDecimal earningpershare;
	private String exchangeName;
	private BigDecimal firstPrice;
	private DecimalPushMessage geld;
	private Quantity geldMenge;
	private BigDecimal hoch52Wochen;
	private DecimalPushMessage hochKurs;
	private String instrumentId;
	private String instrumentKey;
	private String isin;
	private String kategorie;
	private Integer kgv;
	private StringPushMessage kursZeit;
	private DecimalPushMessage letzterKurs;
	private BigDecimal letzterKursEuro;
	private String marktkapitalisierung;
	private String name;
	private String nameKurz;
	private String notierungsart;
	private String permissioningStatusName;
	private BigDecimal schlussKurs;
	private String sign;
	private BigDecimal tief52Wochen;
	private DecimalPushMessage tiefKurs;
	private Quantity trades;
	private String typ;
	/**
	 * Turnover is a plain BigInteger, while volume and trade counts are Quantity push messages.
	 */
	private BigInteger umsatz;
	private Quantity volumen;
	private String waehrung;
	private String wkn;
	/**
	 * Cache for the parsed quote time; it stays null until a parse succeeds.
	 */
	private Date kursZeitDate;

	public String getBoerseCode() {
		return this.boerseCode;
	}

	public String getBoerseCodeVwd() {
		return this.boerseCodeVwd;
	}

	public String getBoerseName() {
		return this.boerseName;
	}

	public String getBoerseNameVwd() {
		return this.boerseNameVwd;
	}

	public String getBranche() {
		return this.branche;
	}

	public DecimalPushMessage getBrief() {
		return this.brief;
	}

	public Quantity getBriefMenge() {
		return this.briefMenge;
	}

	public DecimalPushMessage getDiffAbs() {
		return this.diffAbs;
	}

	public DecimalPushMessage getDiffProz() {
		return this.diffProz;
	}

	public String getDividenddate() {
		return this.dividenddate;
	}

	public BigDecimal getDividendrendite() {
		return this.dividendrendite;
	}

	public BigDecimal getDividendvalue() {
		return this.dividendvalue;
	}

	public BigDecimal getEarningpershare() {
		return this.earningpershare;
	}

	public String getExchangeName() {
		return this.exchangeName;
	}

	public BigDecimal getFirstPrice() {
		return this.firstPrice;
	}

	public DecimalPushMessage getGeld() {
		return this.geld;
	}

	public Quantity getGeldMenge() {
		return this.geldMenge;
	}

	public BigDecimal getHoch52Wochen() {
		return this.hoch52Wochen;
	}

	public DecimalPushMessage getHochKurs() {
		return this.hochKurs;
	}

	public String getInstrumentId() {
		return this.instrumentId;
	}

	public String getInstrumentKey() {
		return this.instrumentKey;
	}

	public String getIsin() {
		return this.isin;
	}

	public String getKategorie() {
		return this.kategorie;
	}

	public Integer getKgv() {
		return this.kgv;
	}

	public Date getKursZeitDate() {
		// The three checks guard the unwrap: a cached date, a missing message, or a message with
		// no value each skip parsing.
		if (this.kursZeitDate == null && this.kursZeit != null && this.kursZeit.getValue() != null) {
			try {
				this.kursZeitDate = FormatUtils.parseDateOnly(this.kursZeit.getValue());
			} catch (ParseException e) {
				// On failure the string is left in place and the cache stays null, so every later
				// call parses and logs again.
				AppLogFacade.logErrorWithCause(NativeBridge.getString(4558), NativeBridge.getString(4559), e);
			}
		}
		return this.kursZeitDate;
	}

	public DecimalPushMessage getLetzterKurs() {
		return this.letzterKurs;
	}

	public BigDecimal getLetzterKursEuro() {
		return this.letzterKursEuro;
	}

	public String getMarktkapitalisierung() {
		return this.marktkapitalisierung;
	}

	public String getName() {
		return this.name;
	}

	public String getNameKurz() {
		return this.nameKurz;
	}

	public String getNotierungsart() {
		return this.notierungsart;
	}

	public String getPermissioningStatusName() {
		return this.permissioningStatusName;
	}

	public BigDecimal getSchlussKurs() {
		return this.schlussKurs;
	}

	public String getSign() {
		return this.sign;
	}

	public BigDecimal getTief52Wochen() {
		return this.tief52Wochen;
	}

	public DecimalPushMessage getTiefKurs() {
		return this.tiefKurs;
	}

	public Quantity getTrades() {
		return this.trades;
	}

	public String getTyp() {
		return this.typ;
	}

	public BigInteger getUmsatz() {
		return this.umsatz;
	}

	public Quantity getVolumen() {
		return this.volumen;
	}

	public String getWaehrung() {
		return this.waehrung;
	}

	public String getWkn() {
		return this.wkn;
	}

	/**
	 * Gibt den Letzten Kurs als String mit Währung zurück.
	 */
	public String letzterKursAlsStringMitWaehrung() {
		// The text at this id has two roles: it is the fallback currency when waehrung is null,
		// and it is the value the notation type is compared with below.
		final String defaultCurrency = NativeBridge.getString(4560);
		final String currency = this.waehrung == null ? defaultCurrency : this.waehrung;
		// Calling equals on the non-null text means a null notation type simply fails the test.
		// When the values match, the unit comes from a separate text and the currency is not used.
		if(defaultCurrency.equals(getNotierungsart())) {
		    // letzterKurs and its value must not be null here. The BigDecimal is converted to
		    // double before formatting, so very precise prices may be rounded.
		    return FormatUtils.formatAmountWithUnit(letzterKurs.getValue().doubleValue(), NativeBridge.getString(4561));
		}
		// Example: with waehrung null and a notation type different from the fallback text, the
		// price is formatted with the fallback text as its unit.
		return FormatUtils.formatAmountWithUnit(letzterKurs.getValue().doubleValue(), currency);
	}
}
