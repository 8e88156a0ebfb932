/*
 * Serializable status data for an order: values before a change, execution price, customer data,
 * original quantity, partial execution number and current status. The status date is parsed lazily
 * from its string and cached, and resolveEnums maps orderstatusCode to an OrderStatus.
 * mergeDetails takes over the status date string from a more detailed instance.
 */
package app.market.model;

import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.market.model.codes.OrderStatus;
import app.model.catalog.CatalogRegistry;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

public class OrderStatusInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private BigDecimal aktivierungslimitVorAenderung;

	private String auftraggebername;

	private BigDecimal ausfuehrungskurs;

	private Long bestaetigungskennzeichenCode;

	private String gueltigkeitVorAenderung;

	private Long kundennummer;

	private BigDecimal limitVorAenderung;

	/**
	 * Set only by resolveEnums, so it stays null until that method runs with a non-null code.
	 */
	private OrderStatus orderstatus;

	private Long orderstatusCode;

	private String statusdatum;

	/**
	 * Cache for the parsed statusdatum; null until getStatusdatumAsDate succeeds.
	 */
	private Date statusdatumAsDate;

	private Long teilausfuehrungsnummer;

	private BigDecimal ursprungsmenge;

	private String vollmachtskennzeichenKurz;

	public BigDecimal getAktivierungslimitVorAenderung() {
		return aktivierungslimitVorAenderung;
	}

	public String getAuftraggebername() {
		return auftraggebername;
	}

	public BigDecimal getAusfuehrungskurs() {
		return ausfuehrungskurs;
	}

	public Long getBestaetigungskennzeichenCode() {
		return bestaetigungskennzeichenCode;
	}

	public String getGueltigkeitVorAenderung() {
		return gueltigkeitVorAenderung;
	}

	public Long getKundennummer() {
		return kundennummer;
	}

	public BigDecimal getLimitVorAenderung() {
		return limitVorAenderung;
	}

	public OrderStatus getOrderstatus() {
		return orderstatus;
	}

	/**
	 * Parses with FormatUtils.parseDateTime on first use and caches the Date. If parsing fails,
	 * the error is logged and statusdatum is set to null, so every later call returns null without
	 * trying again.
	 */
	public Date getStatusdatumAsDate() {
		if (statusdatum != null && statusdatumAsDate == null) {
			try {
				statusdatumAsDate = FormatUtils.parseDateTime(statusdatum);
			} catch (ParseException e1) {
				AppLogFacade.logErrorWithCause(NativeBridge.getString(11841),
						NativeBridge.getString(11842), e1);
				statusdatum = null;
			}
		}
		return statusdatumAsDate;
	}

	public Long getTeilausfuehrungsnummer() {
		return teilausfuehrungsnummer;
	}

	public BigDecimal getUrsprungsmenge() {
		return ursprungsmenge;
	}

	public String getVollmachtskennzeichenKurz() {
		return vollmachtskennzeichenKurz;
	}

	/**
	 * Copies only the status date string; all other fields keep their values. A null argument
	 * throws a NullPointerException.
	 */
	public void mergeDetails(OrderStatusInfo detailedInfo) {
		statusdatum = detailedInfo.statusdatum;
	}

	/**
	 * A null code leaves any earlier resolved status unchanged.
	 */
	public void resolveEnums(ScreenDelegate<?, ?> activity, CatalogRegistry catalogRegistry) {
		if (orderstatusCode != null) {
			orderstatus = OrderStatus.getValue(orderstatusCode);
		}
	}
}
