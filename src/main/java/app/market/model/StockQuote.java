/*
 * Serializable quote for one instrument on one exchange. Prices and changes are DecimalPushMessage
 * values and the quote date is a StringPushMessage, so each carries a push id. Identifiers,
 * exchange names, currency, volume and two sets of search parameters sit beside them.
 * getQuoteDateAsDate turns the pushed date string into a Date once and caches it.
 */
package app.market.model;

import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.strings.NativeBridge;
import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class StockQuote implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Each DecimalPushMessage pairs its value with the push id inherited from PushMessage.
	 */
	private DecimalPushMessage askPrice;

	private DecimalPushMessage bidPrice;

	private String boerseCode;

	private String boerseCodeVwd;

	private String description;

	private String exchangeName;

	private String instrumentId;

	private String isin;

	private DecimalPushMessage lastPrice;

	private String localcode;

	private DecimalPushMessage netchange;

	private DecimalPushMessage netchangePercent;

	private StringPushMessage quoteDate;

	/**
	 * Cache for the parsed value of quoteDate.
	 */
	private Date quoteDateAsDate;

	private SearchParameters suchParameterOptionsscheine;

	private SearchParameters suchParameterZertifikate;

	private Quantity volume;

	private String waehrung;

	public DecimalPushMessage getAskPrice() {
		return askPrice;
	}

	public DecimalPushMessage getBidPrice() {
		return bidPrice;
	}

	public String getBoerseCode() {
		return boerseCode;
	}

	public String getBoerseCodeVwd() {
		return boerseCodeVwd;
	}

	public String getDescription() {
		return description;
	}

	public String getExchangeName() {
		return exchangeName;
	}

	public String getInstrumentId() {
		return instrumentId;
	}

	public String getIsin() {
		return isin;
	}

	public DecimalPushMessage getLastPrice() {
		return lastPrice;
	}

	public String getLocalcode() {
		return localcode;
	}

	public DecimalPushMessage getNetchange() {
		return netchange;
	}

	public DecimalPushMessage getNetchangePercent() {
		return netchangePercent;
	}

	/**
	 * Parses the message's string with FormatUtils.parseDateOnly and caches the result. On a
	 * ParseException it logs the error and sets quoteDate itself to null, so later calls skip
	 * parsing and return null.
	 */
	public Date getQuoteDateAsDate() {
		if (quoteDate != null && quoteDateAsDate == null) {
			try {
				quoteDateAsDate = FormatUtils.parseDateOnly(quoteDate.getValue());
			} catch (ParseException e) {
				AppLogFacade.logErrorWithCause(NativeBridge.getString(9186),
						NativeBridge.getString(9187), e);
				quoteDate = null;
			}
		}
		return quoteDateAsDate;
	}

	public SearchParameters getSuchParameterOptionsscheine() {
		return suchParameterOptionsscheine;
	}

	public SearchParameters getSuchParameterZertifikate() {
		return suchParameterZertifikate;
	}

	public Quantity getVolume() {
		return volume;
	}

	public String getWaehrung() {
		return waehrung;
	}

}
