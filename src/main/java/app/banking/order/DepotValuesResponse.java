/*
 * Looks up BigDecimal values by string ID in a map of DepotValue entries.
 */
package app.banking.order;

import app.task.request.BaseResponse;

import java.math.BigDecimal;
import java.util.Map;

public class DepotValuesResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	
	private Map<String, DepotValue> depotWerte;

	/**
	 * A holder with a private field. The outer class can still read wert directly because it is a
	 * nested class.
	 */
	static class DepotValue {
		private BigDecimal wert;

		public DepotValue() {
		}
	}

	/**
	 * Returns null both when the ID has no entry and when the entry holds no value. depotWerte
	 * must already be set before this is called.
	 */
	public BigDecimal getWert(String id) {
		DepotValue wert = depotWerte.get(id);
		return (wert == null) ? null : wert.wert;
	}

}
