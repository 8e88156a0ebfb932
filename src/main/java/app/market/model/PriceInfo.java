/*
 * Price value with a flag for realtime data, nested in ExchangeInfo as kursdaten.
 */
package app.market.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class PriceInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private BigDecimal kurs;
	private boolean realtime;

	public BigDecimal getKurs() {
		return kurs;
	}

	public boolean isRealtime() {
		return realtime;
	}

}
