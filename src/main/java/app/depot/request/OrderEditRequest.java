/*
 * Builds the request for acting on an existing order, which is identified by depot number and
 * order number. A null order yields a request that carries only an action string, the identifiers
 * and the TAN method. A non-null order uses a different action string and also copies its limit,
 * activation limit, OCO limit and expiry date.
 */
package app.depot.request;

import app.log.FormatUtils;
import app.market.model.AbstractOrder;
import app.market.model.codes.LimitKind;
import app.strings.NativeBridge;

import java.math.BigDecimal;

/**
 * Request for an existing order; without an order only the action is sent.
 *
 */
public class OrderEditRequest {

	private static final String AKTION_AENDERN       = "AENDERN";
	private static final String AKTION_STREICHEN     = "STREICHEN";

	private String depotnummer;
	private Long ordernummer;
	private String aktion;
	private long limitTypCode;
	private BigDecimal limit;
	private BigDecimal aktivierungsLimit;
	private BigDecimal ocoLimit;
	private String gueltigBis;
	private String tanVerfahren;

	public OrderEditRequest(AbstractOrder order, String depotnummer, Long ordernummer, String tanVerfahren)
	{
		this.depotnummer = depotnummer;
		this.ordernummer = ordernummer;

		// With no order, the limit fields keep their defaults: limitTypCode 0, and null limits and
		// date.
		if (order == null)
			this.aktion = NativeBridge.getString(3581);
		else{
			this.aktion = NativeBridge.getString(3582);
			BigDecimal l = order.getLimit();
			// Same rule as in the order check: a null limit means a market order with no limit
			// value, and otherwise a limit order with the value copied.
			if (l == null)
				limitTypCode = LimitKind.MARKT_ORDER.getCode();
			else
			{
				this.limitTypCode = LimitKind.LIMIT_ORDER.getCode();
				this.limit = l;
			}
			aktivierungsLimit = order.getAktivierungslimit();
			ocoLimit = order.getLimit2OCO();
			gueltigBis 	= FormatUtils.formatIsoDate(order.getGueltigBis());
		}
		// The TAN method is stored in both branches.
		this.tanVerfahren = tanVerfahren;
	}


	public String getAktion() {
		return this.aktion;
	}

	public BigDecimal getAktivierungsLimit() {
		return this.aktivierungsLimit;
	}

	public String getDepotnummer() {
		return this.depotnummer;
	}

	public String getGueltigBis() {
		return this.gueltigBis;
	}

	public BigDecimal getLimit() {
		return this.limit;
	}

	public long getLimitTypCode() {
		return this.limitTypCode;
	}

	public BigDecimal getOcoLimit() {
		return this.ocoLimit;
	}

	public Long getOrdernummer() {
		return this.ordernummer;
	}

	public String getTanVerfahren() {
		return this.tanVerfahren;
	}

}
