/*
 * Holds the editable state of an order entry: quantity, limit, limit extension with its dependent
 * limits, validity date, selected offer id and confirmed hint codes. init copies these values from
 * OrderDetails, the two reset methods clear them, and setLimitzusatz(CatalogItem) switches the
 * extension and drops the values tied to the previous one. Subclasses supply only the selected
 * tranche id.
 */
package app.market.model;

import app.market.model.codes.OrderLimitExtension;
import app.market.model.codes.PriceUnit;
import app.model.catalog.CatalogItem;
import java.math.BigDecimal;
import java.util.Date;

public abstract class AbstractOrder {

	private BigDecimal aktivierungslimit;

	private Long angebotId;
	private Long[] bestaetigteHinweisCodes;
	private Date gueltigBis;
	private BigDecimal limit;
	private BigDecimal limit2OCO;
	private OrderLimitExtension limitzusatz;
	private BigDecimal orderMenge;
	private BigDecimal trailingStop;
	private boolean trailingStopEUR;

	public BigDecimal getAktivierungslimit() {
		return aktivierungslimit;
	}

	public Long getAngebotId() {
		return angebotId;
	}

	public Long[] getBestaetigteHinweisCodes(boolean currentBuySell) {
		return bestaetigteHinweisCodes;
	}

	public Date getGueltigBis() {
		return gueltigBis;
	}

	/**
	 * Each subclass decides which tranche counts as selected.
	 */
	public abstract String getSelectedTrancheId();

	public BigDecimal getLimit() {
		return limit;
	}

	public BigDecimal getLimit2OCO() {
		return limit2OCO;
	}

	public OrderLimitExtension getLimitzusatz() {
		return limitzusatz;
	}

	public BigDecimal getOrderMenge() {
		return orderMenge;
	}

	public BigDecimal getTrailingStop() {
		return trailingStop;
	}

	public void init(OrderDetails details) {
		orderMenge = details.getOrdermenge();
		limit = details.getLimit();
		limitzusatz = details.getLimitzusatz();

		aktivierungslimit = details.getAktivierungslimit();
		limit2OCO = details.getOcoLimit();

		// The trailing stop fields are set only for TRAILING_STOP; for any other extension init
		// leaves trailingStop and trailingStopEUR as they were before the call.
		if (limitzusatz == OrderLimitExtension.TRAILING_STOP) {
			trailingStop = details.getTsLimit();
			// True only when the code maps to PriceUnit.EUR; any other unit gives false.
			trailingStopEUR = PriceUnit.getEnumForCode(details.getTsLimitTyp()) == PriceUnit.EUR;
		}

		gueltigBis = details.getGueltigkeitAsDate();
	}

	public boolean isTrailingStopEUR() {
		return trailingStopEUR;
	}

	/**
	 * Clears the confirmed hint codes as well, whereas resetSelectedAngebot keeps them.
	 */
	public void resetAngebot() {
		bestaetigteHinweisCodes = null;
		resetSelectedAngebot();
	}

	public void resetSelectedAngebot() {
		angebotId = null;
		orderMenge = null;
		limit = null;
		// Reset to KEIN_ZUSATZ rather than null, so the extension still has a value after a reset.
		limitzusatz = OrderLimitExtension.KEIN_ZUSATZ;
		aktivierungslimit = null;
		limit2OCO = null;
		trailingStop = null;
		trailingStopEUR = false;
		gueltigBis = null;
	}

	public final void setAngebotId(Long angebotId) {
		this.angebotId = angebotId;
	}

	public final void setBestaetigteHinweisCodes(Long[] bestaetigteHinweisCodes) {
		this.bestaetigteHinweisCodes = bestaetigteHinweisCodes;
	}

	public void setGueltigBis(Date gueltigBis) {
		this.gueltigBis = gueltigBis;
	}

	/**
	 * Assigns the extension only; unlike setLimitzusatz(CatalogItem), it leaves the dependent
	 * limits and gueltigBis untouched.
	 */
	public final void setLimitzusatz(OrderLimitExtension limitzusatz) {
		this.limitzusatz = limitzusatz;
	}

	public void setTrailingStopEUR(boolean trailingStopEUR) {
		this.trailingStopEUR = trailingStopEUR;
	}

	/**
	 * Maps the catalog item's code to an extension, with a null item meaning KEIN_ZUSATZ, and
	 * returns the new extension to the caller.
	 */
	public OrderLimitExtension setLimitzusatz(CatalogItem item) {
		if (item != null) {
			limitzusatz = OrderLimitExtension.getValue(item.getCode());
		} else {
			limitzusatz = OrderLimitExtension.KEIN_ZUSATZ;
		}

		// These limits belong to the previous extension, so a change of extension clears them.
		aktivierungslimit = null;
		limit2OCO = null;
		trailingStop = null;
		// A set validity date is dropped when the new extension reports it as not editable or
		// isGueltigBisValidIfToday rejects it.
		if (gueltigBis != null
				&& (!limitzusatz.isGueltigBisEditable() || !limitzusatz.isGueltigBisValidIfToday(gueltigBis))) {
			gueltigBis = null;
		}
		return limitzusatz;
	}
}
