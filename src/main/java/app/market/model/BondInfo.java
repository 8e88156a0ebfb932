/*
 * Carries the summary data of a bond and keeps the maturity and interest-start dates as strings
 * until they are asked for as Date objects. Each date getter parses with FormatUtils.parseIsoDate
 * on first request and caches the result. On a parse error it logs the error and drops the source
 * string, so later calls return null without parsing again. resolveEnum maps the numeric notation
 * code to a QuoteNotationType and must run before getNotierungsart returns a resolved value.
 */
package app.market.model;

import app.log.FormatUtils;
import app.log.AppLogFacade;
import app.market.model.codes.QuoteNotationType;
import app.strings.NativeBridge;
import app.model.catalog.CatalogRegistry;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

public class BondInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String bezeichnung;
	private String faelligkeit;
	private String isin;
	private String produktart;
	private String rating;
	private String sonderheit;
	private String verzinsung;
	private String weitereInformationen;
	private String wkn;
	private String zinslaufAb;
	private BigDecimal zinssatz;
	private QuoteNotationType notierungsart;
	private Long notierungsartCode;

	/**
	 * Cache for the parsed maturity; null means either not parsed yet or nothing to parse.
	 */
	private Date faelligkeitAsDate;
	private Date zinslaufAbAsDate;

	public String getBezeichnung() {
		return this.bezeichnung;
	}

	public Date getFaelligkeitAsDate() {
		// Parsing runs at most once: a cached date or a missing string skips the work.
		if (this.faelligkeitAsDate == null && this.faelligkeit != null) {
			try {
				this.faelligkeitAsDate = FormatUtils.parseIsoDate(this.faelligkeit);
			} catch (ParseException e) {
				AppLogFacade.logErrorWithCause(NativeBridge.getString(11156), NativeBridge.getString(11157), e);
				// Clearing the string makes the guard above false on later calls, so a bad value
				// is logged once and the getter then keeps returning null.
				this.faelligkeit = null;
			}
		}
		return this.faelligkeitAsDate;
	}

	public String getIsin() {
		return this.isin;
	}

	public QuoteNotationType getNotierungsart() {
		return this.notierungsart;
	}

	public String getProduktart() {
		return this.produktart;
	}

	public String getRating() {
		return this.rating;
	}

	public String getSonderheit() {
		return this.sonderheit;
	}

	public String getVerzinsung() {
		return this.verzinsung;
	}

	public String getWeitereInformationen() {
		return this.weitereInformationen;
	}

	public String getWkn() {
		return this.wkn;
	}

	public Date getZinslaufAbAsDate() {
		// Same lazy pattern as the maturity date: parse once and cache, or on failure clear
		// zinslaufAb so it is neither parsed nor logged again.
		if (this.zinslaufAbAsDate == null && this.zinslaufAb != null) {
			try {
				this.zinslaufAbAsDate = FormatUtils.parseIsoDate(this.zinslaufAb);
			} catch (ParseException e) {
				AppLogFacade.logErrorWithCause(NativeBridge.getString(11158), NativeBridge.getString(11159), e);
				this.zinslaufAb = null;
			}
		}
		return this.zinslaufAbAsDate;
	}

	public BigDecimal getZinssatz() {
		return this.zinssatz;
	}

	public void resolveEnum(ScreenDelegate<?, ?> activity, CatalogRegistry catalogs) {
		// A null code leaves any existing notierungsart in place; otherwise the field is replaced
		// by the lookup result.
		if (this.notierungsartCode != null) {
			this.notierungsart = QuoteNotationType.getValue(this.notierungsartCode);
		}
	}
}
