/*
 * Serializable master data for a held security: names, ISIN, WKN and interest rate. The maturity
 * date string is parsed with FormatUtils.parseIsoDate on first access and the result is cached.
 */
package app.market.model;

import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.strings.NativeBridge;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

public class DepotSecurity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bezeichnung;

	private String faelligkeit;

	private Date faelligkeitDate;

	private String isin;

	private String langbezeichnung1;

	private String wkn;

	private BigDecimal zinssatz;

	public String getBezeichnung() {
		return bezeichnung;
	}

	/**
	 * On a ParseException it logs the error and sets faelligkeit to null, so the failed string is
	 * never parsed again and the method returns null from then on.
	 */
	public Date getFaelligkeitDate() {
		if (faelligkeitDate == null && faelligkeit != null) {
			try {
				faelligkeitDate = FormatUtils.parseIsoDate(faelligkeit);
			} catch (ParseException e) {
				AppLogFacade.logErrorWithCause(NativeBridge.getString(10966),
						NativeBridge.getString(10967), e);
				faelligkeit = null;
			}
		}
		return faelligkeitDate;
	}

	public String getIsin() {
		return isin;
	}

	public String getLangbezeichnung1() {
		return langbezeichnung1;
	}

	public String getWkn() {
		return wkn;
	}

	public BigDecimal getZinssatz() {
		return zinssatz;
	}

}
