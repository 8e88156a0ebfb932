/*
 * Holds a price alarm for one instrument at an exchange: upper and lower limits, the times each
 * limit was broken, currency, and an arbitrage id with a list of quote details. Every field except
 * isNewKursalarm has a setter, and that flag is fixed by the only constructor. The two "broken"
 * getters parse their string with FormatUtils.parseDateOnly on every call and cache nothing. After
 * a parse error they log it and clear the string, so they return null from then on.
 */
package app.market.model;

import app.log.FormatUtils;
import app.log.AppLogFacade;
import app.strings.NativeBridge;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

public class PriceAlarm implements Serializable {

	private String arbitrageId;
	private QuoteDetails[] arbitrageliste;
	private String boerseCode;
	private String boerseCodeVwd;
	private String boerseName;
	private String boerseNameVwd;
	private String instrumentId;
	private BigDecimal oberesLimit;
	private String oberesLimitGebrochen;
	private BigDecimal unteresLimit;
	private String unteresLimitGebrochen;
	private String waehrung;
	/**
	 * The initializer value is always overwritten, because the only constructor assigns this
	 * field.
	 */
	private boolean isNewKursalarm = false;

	/**
	 * This is the sole constructor, so each instance must state whether it is a new alarm; there
	 * is no no-argument form.
	 */
	public PriceAlarm(boolean isNewKursalarm) {
		this.isNewKursalarm = isNewKursalarm;
	}

	public String getArbitrageId() {
		return this.arbitrageId;
	}

	public QuoteDetails[] getArbitrageliste() {
		return this.arbitrageliste;
	}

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

	public String getInstrumentId() {
		return this.instrumentId;
	}

	public BigDecimal getOberesLimit() {
		return this.oberesLimit;
	}

	public Date getOberesLimitGebrochenAsDate() {
		// The string is parsed again on every call, because no result field is kept.
		if (this.oberesLimitGebrochen != null) {
			try {
				return FormatUtils.parseDateOnly(this.oberesLimitGebrochen);
			} catch (ParseException e) {
				AppLogFacade.logErrorWithCause(NativeBridge.getString(11184), NativeBridge.getString(11185),  e);
				// Clearing the string stops the same parse error from recurring. A later
				// setOberesLimitGebrochen can supply a new value, and parsing then runs again.
				this.oberesLimitGebrochen = null;
			}
		}
		return null;
	}

	public BigDecimal getUnteresLimit() {
		return this.unteresLimit;
	}

	public Date getUnteresLimitGebrochenAsDate() {
		// Works like the upper-limit getter, for the lower limit: parse on each call, and on
		// failure log and clear unteresLimitGebrochen.
		if (this.unteresLimitGebrochen != null) {
			try {
				return FormatUtils.parseDateOnly(this.unteresLimitGebrochen);
			} catch (ParseException e) {
				AppLogFacade.logErrorWithCause(NativeBridge.getString(11186), NativeBridge.getString(11187), e);
				this.unteresLimitGebrochen = null;
			}
		}
		return null;
	}

	public String getWaehrung() {
		return this.waehrung;
	}

	public boolean isNewKursalarm() {
		return this.isNewKursalarm;
	}

	public void setArbitrageId(String arbitrageId) {
		this.arbitrageId = arbitrageId;
	}

	/**
	 * Stores the given array reference as it is, without copying.
	 */
	public void setArbitrageliste(QuoteDetails[] arbitrageliste) {
		this.arbitrageliste = arbitrageliste;
	}

	public void setBoerseCode(String boerseCode) {
		this.boerseCode = boerseCode;
	}

	public void setBoerseCodeVwd(String boerseCodeVwd) {
		this.boerseCodeVwd = boerseCodeVwd;
	}

	public void setBoerseName(String boerseName) {
		this.boerseName = boerseName;
	}

	public void setBoerseNameVwd(String boerseNameVwd) {
		this.boerseNameVwd = boerseNameVwd;
	}

	public void setInstrumentId(String instrumentId) {
		this.instrumentId = instrumentId;
	}

	public void setOberesLimit(BigDecimal oberesLimit) {
		this.oberesLimit = oberesLimit;
	}

	public void setOberesLimitGebrochen(String oberesLimitGebrochen) {
		this.oberesLimitGebrochen = oberesLimitGebrochen;
	}

	public void setUnteresLimit(BigDecimal unteresLimit) {
		this.unteresLimit = unteresLimit;
	}

	public void setUnteresLimitGebrochen(String unteresLimitGebrochen) {
		this.unteresLimitGebrochen = unteresLimitGebrochen;
	}

	public void setWaehrung(String waehrung) {
		this.waehrung = waehrung;
	}
}
