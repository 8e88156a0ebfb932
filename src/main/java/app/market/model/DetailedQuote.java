/*
 * Read-only value object for one instrument's quote. It holds identifiers such as WKN and ISIN,
 * exchange codes and names, a closing price, a watchlist entry id and the quote time, plus price,
 * bid/ask, volume and turnover figures held as DecimalPushMessage and Quantity objects. It
 * declares only getters, and each returns its field as is except getKursZeitAsDate, which turns
 * the quote time text into a Date on first use and caches it.
 */
package app.market.model;

import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.strings.NativeBridge;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Date;

public class DetailedQuote implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Quote time as received. Its text is parsed into kursZeitAsDate on demand, and this field is
	 * cleared when that parse fails.
	 */
	private StringPushMessage kursZeit;
	/**
	 * Cache for the parsed quote time; it stays null until getKursZeitAsDate succeeds.
	 */
	private Date kursZeitAsDate;
	private String wkn;
	private String isin;
	private String name;
	private String nameKurz;
	private BigDecimal schlussKurs;
	private BigInteger watchlistEntryId;
	private String waehrung;
	private String boerseCode;
	private String boerseCodeVwd;
	private String boerseName;
	private String boerseNameVwd;
	private String instrumentId;
	private String instrumentKey;
	private String arbitrageId;
	private String notierungsart;
	private String kursQualitaet;

	// push values
	private DecimalPushMessage letzterKurs;
	private DecimalPushMessage hochKurs;
	private DecimalPushMessage tiefKurs;
	private DecimalPushMessage diffAbs;
	private DecimalPushMessage diffProz;
	private DecimalPushMessage geld;
	private DecimalPushMessage brief;
	private Quantity geldMenge;
	private Quantity briefMenge;
	private DecimalPushMessage trades;
	private DecimalPushMessage volumen;
	private DecimalPushMessage umsatz;

	public String getArbitrageId() {
		return arbitrageId;
	}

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

	public DecimalPushMessage getBrief() {
		return brief;
	}

	public Quantity getBriefMenge() {
		return briefMenge;
	}

	public DecimalPushMessage getDiffAbs() {
		return diffAbs;
	}

	public DecimalPushMessage getDiffProz() {
		return diffProz;
	}

	public DecimalPushMessage getGeld() {
		return geld;
	}

	public Quantity getGeldMenge() {
		return geldMenge;
	}

	public DecimalPushMessage getHochKurs() {
		return hochKurs;
	}

	public String getInstrumentId() {
		return instrumentId;
	}

	public String getInstrumentKey() {
		return instrumentKey;
	}

	public String getIsin() {
		return isin;
	}

	public String getKursQualitaet() {
		return kursQualitaet;
	}

	public Date getKursZeitAsDate() {
		// Parses only when nothing is cached yet and a time text exists. A successful parse is
		// kept, so later calls skip FormatUtils entirely.
		if (kursZeitAsDate == null && kursZeit != null) {
			try {
				kursZeitAsDate = FormatUtils.parseUtcDate(kursZeit.getValue());
			} catch (ParseException e) {
				AppLogFacade.logErrorWithCause(NativeBridge.lookup(7829), NativeBridge.lookup(7830), e);
				// Dropping the unparsable time makes later calls return null at once instead of
				// logging the same error again.
				kursZeit = null;
			}
		}
		return kursZeitAsDate;
	}

	public DecimalPushMessage getLetzterKurs() {
		return letzterKurs;
	}

	public String getName() {
		return name;
	}

	public String getNameKurz() {
		return nameKurz;
	}

	public String getNotierungsart() {
		return notierungsart;
	}

	public BigDecimal getSchlussKurs() {
		return schlussKurs;
	}

	public DecimalPushMessage getTiefKurs() {
		return tiefKurs;
	}

	public DecimalPushMessage getTrades() {
		return trades;
	}

	public DecimalPushMessage getUmsatz() {
		return umsatz;
	}

	public DecimalPushMessage getVolumen() {
		return volumen;
	}

	public String getWaehrung() {
		return waehrung;
	}

	public BigInteger getWatchlistEntryId() {
		return watchlistEntryId;
	}

	public String getWkn() {
		return wkn;
	}

}
