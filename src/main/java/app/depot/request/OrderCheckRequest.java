/*
 * Builds the field set for checking an order from an AbstractOrder, a prepared order id, an
 * optional offer id and a TAN method. All work happens in the constructor, which picks the
 * execution type, the offer id and the limit type from which inputs are null. The getters only
 * return what it stored.
 */
package app.depot.request;

import app.log.FormatUtils;
import app.market.model.AbstractOrder;
import app.market.model.codes.LimitKind;
import app.market.model.codes.OrderExecutionType;

import java.math.BigDecimal;

/**
 * <p>
 * An {@code OrderCheckRequest} contains the data fields of an order for the request.
 */
public class OrderCheckRequest {

	private String preparedOrderId;
	private long ausfuehrungsartCode;
	private String gewaehlteTrancheId;
	private Long orderAngebotId;
	private BigDecimal ordermenge;
	private long limitTypCode;
	private BigDecimal limit;
	private long limitZusatzCode;
	private BigDecimal aktivierungsLimit;
	private BigDecimal ocoLimit;
	private BigDecimal trailingStopLimit;
	/**
	 * Boxed so that it can stay null when the order has no trailing stop.
	 */
	private Boolean trailingStopLimitTypPercent;
	private String gueltigBis;
	private Long[] bestaetigteOrderhinweisCodes;
	private String tanVerfahren;

	/**
	 * The order must not be null, since its getters are called with no check.
	 */
	public OrderCheckRequest(AbstractOrder order, String preparedOrderId, Long angebotId, String tanVerfahren) {

		this.preparedOrderId 		= preparedOrderId;

		// A given angebotId selects BEST_EX, while null selects INDIVIDUELLE_WEISUNG and takes the
		// offer id from the order itself; for example, angebotId null with an order offer of 42
		// gives offer id 42 under individual instruction.
		ausfuehrungsartCode			= angebotId==null ? OrderExecutionType.INDIVIDUELLE_WEISUNG.getCode() : OrderExecutionType.BEST_EX.getCode();
		gewaehlteTrancheId 			= order.getSelectedTrancheId();
		orderAngebotId 				= angebotId==null ? order.getAngebotId() : angebotId;
		ordermenge 					= order.getOrderMenge();

		BigDecimal l				= order.getLimit();
		// No limit makes this a market order and leaves the limit field null; any limit, zero
		// included, makes it a limit order and is copied over.
		if (l == null)
			this.limitTypCode		= LimitKind.MARKT_ORDER.getCode();
		else
		{
			this.limitTypCode 		= LimitKind.LIMIT_ORDER.getCode();
			this.limit 				= l;
		}

		limitZusatzCode 	        = order.getLimitzusatz().getCode();
		aktivierungsLimit	        = order.getAktivierungslimit();
		ocoLimit 			        = order.getLimit2OCO();
		trailingStopLimit           = order.getTrailingStop();
		// The percent flag is set only when a trailing stop exists, and is the inverse of
		// isTrailingStopEUR; without a trailing stop it stays null rather than false.
		if (trailingStopLimit != null)
			trailingStopLimitTypPercent 	= order.isTrailingStopEUR() ? false : true;

		gueltigBis 		            = FormatUtils.formatIsoDate(order.getGueltigBis());
		bestaetigteOrderhinweisCodes = order.getBestaetigteHinweisCodes(true);
		this.tanVerfahren			= tanVerfahren;
	}

	public BigDecimal getAktivierungsLimit() {
		return this.aktivierungsLimit;
	}

	public long getAusfuehrungsartCode() {
		return this.ausfuehrungsartCode;
	}

	public Long[] getBestaetigteOrderhinweisCodes() {
		return this.bestaetigteOrderhinweisCodes;
	}

	public String getGewaehlteTrancheId() {
		return this.gewaehlteTrancheId;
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

	public long getLimitzusatzCode() {
		return this.limitZusatzCode;
	}

	public BigDecimal getOcoLimit() {
		return this.ocoLimit;
	}

	public Long getOrderAngebotId() {
		return this.orderAngebotId;
	}

	public BigDecimal getOrdermenge() {
		return this.ordermenge;
	}

	public String getPreparedOrderId() {
		return preparedOrderId;
	}

	public String getTanVerfahren() {
		return this.tanVerfahren;
	}

	public BigDecimal getTrailingStopLimit() {
		return this.trailingStopLimit;
	}

	public Boolean getTrailingStopLimitTypPercent() {
		return this.trailingStopLimitTypPercent;
	}

}
