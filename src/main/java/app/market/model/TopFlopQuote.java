/*
 * Holds one entry of a top or flop list: security name, WKN, instrument id, exchange codes and
 * names, last price, and the net change as both value and percent. Every getter returns its field
 * unchanged except getDateAsDate, which turns the date text into a Date the first time it is asked
 * for.
 */
package app.market.model;

import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.strings.NativeBridge;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

public class TopFlopQuote implements Serializable {
	private static final long serialVersionUID = 1L;
	private String wpName;
	private String boerseCode;
	private String boerseCodeVwd;
	private String boerseName;
	private String boerseNameVwd;
	private BigDecimal netchangePercent;
	private BigDecimal netchangeValue;
	/**
	 * Text form of the date; getDateAsDate sets it to null when it cannot be parsed.
	 */
	private String date;
	/**
	 * Not transient, so a date already parsed is serialized with the object and is not parsed
	 * again after reading.
	 */
	private Date dateAsDate;
	private BigDecimal lastPrice;
	private String wkn;
	private String instrumentId;

	public String getBoerseCode() {
		return boerseCode;
	}

	public String getBoerseCodeVwd() {
		return boerseCodeVwd;
	}

	public String getBoerseName() {
		return boerseName;
	}

	public String getBoerseNameVwd() {
		return boerseNameVwd;
	}

	/**
	 * Parsed once and cached. On a parse error the error is logged and date is cleared, so the bad
	 * text is not parsed again and this keeps returning null.
	 */
	public Date getDateAsDate() {
		// With no text and nothing cached, the method returns null without logging.
		if (dateAsDate == null && date != null) {
			try {
				dateAsDate = FormatUtils.parseDateOnly(date);
			} catch (ParseException e) {
				AppLogFacade.logErrorWithCause(NativeBridge.lookup(6951), NativeBridge.lookup(6952), e);
				date = null;
			}
		}
		return dateAsDate;
	}

	public String getInstrumentId() {
		return instrumentId;
	}

	public BigDecimal getLastPrice() {
		return lastPrice;
	}

	public BigDecimal getNetchangePercent() {
		return netchangePercent;
	}

	public BigDecimal getNetchangeValue() {
		return netchangeValue;
	}

	public String getWkn() {
		return wkn;
	}

	public String getWpName() {
		return wpName;
	}

}
