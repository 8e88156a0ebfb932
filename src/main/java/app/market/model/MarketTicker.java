/*
 * Holds one ticker entry for an instrument at an exchange: exchange names and codes, identifiers,
 * last price with its absolute and percentage change, sign, currency and quote time. All values
 * are read-only through getters. Only the quote time is converted, on first request, from its
 * string into a Date with FormatUtils.parseDateOnly and cached in kursZeitAsDate.
 */
package app.market.model;

import app.log.FormatUtils;
import app.log.AppLogFacade;
import app.strings.NativeBridge;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

public class MarketTicker implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String boerseCode;
	private String boerseCodeVwd;
	private String boerseName;
	private String boerseNameVwd;
	private String instrumentId;
	private String isin;
	private String kursZeit;
	private BigDecimal lastPrice;
	private String name;
	private BigDecimal NetChangePercent;
	private BigDecimal NetChangeValue;
	private String notierungsart;
	/**
	 * The sign is kept as its own string next to the change values, and nothing in this class
	 * derives one from the other.
	 */
	private String sign;
	private String waehrung;
	private String wkn;
	
	/**
	 * 1° Kuerzel Boerse
	 */
	public String getBoerseCode() {
		return this.boerseCode;
	}
	/**
	 * 2° Kuerzel Boerse (VWD)
	 */
	public String getBoerseCodeVwd() {
		return this.boerseCodeVwd;
	}
	/**
	 * 3° Boerse Name
	 */
	public String getBoerseName() {
		return this.boerseName;
	}
	/**
	 * 4° Boerse Name (VWD)
	 */
	public String getBoerseNameVwd() {
		return this.boerseNameVwd;
	}
	/**
	 * 5° instrumentId 
	 */
	public String getInstrumentId() {
		return this.instrumentId;
	}
	/**
	 * 6° Isin
	 */
	public String getIsin() {
		return this.isin;
	}
	/**
	 * 7° Kurszeit
	 */
	private Date kursZeitAsDate;
	/**
	 * Returns the cached date if there is one; otherwise parses kursZeit. A parse failure is
	 * logged and kursZeit is set to null, so later calls skip parsing and return null instead of
	 * logging the same error again.
	 */
	public Date getKursZeitAsDate() {
		if(this.kursZeitAsDate == null && this.kursZeit != null) {
			try {
				this.kursZeitAsDate = FormatUtils.parseDateOnly(this.kursZeit);
			}
			catch(ParseException e) {
				AppLogFacade.logErrorWithCause(NativeBridge.getString(11171), NativeBridge.getString(11172), e);
				this.kursZeit = null;
			}
		}
		return this.kursZeitAsDate;
	}
	/**
	 * 8° Letzter Kurs
	 */
	public BigDecimal getLastPrice() {
		return this.lastPrice;
	}
	/**
	 * 9° Name
	 */
	public String getName() {
		return this.name;
	}
	/**
	 * 10° Änderung prozentual
	 */
	public BigDecimal getNetChangePercent() {
		return this.NetChangePercent;
	}
	/**
	 * 11° Absolute Änderung
	 */
	public BigDecimal getNetChangeValue() {
		return this.NetChangeValue;
	}
	/**
	 * 12° Notierungsart
	 */
	public String getNotierungsart() {
		return this.notierungsart;
	}
	/**
	 * 13° Vorzeichen
	 */
	public String getSign() {
		return this.sign;
	}
	/**
	 * 14° Währung
	 */
	public String getWaehrung() {
		return this.waehrung;
	}
	/**
	 * 15° WKN
	 */
	public String getWkn() {
		return this.wkn;
	}

}
