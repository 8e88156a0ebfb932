/*
 * A PushMessage that carries a BigDecimal value, such as a price in StockQuote.
 */
package app.market.model;

import java.math.BigDecimal;

public class DecimalPushMessage extends PushMessage {
	private static final long serialVersionUID = 1L;

	private BigDecimal value;

	public BigDecimal getValue() {
		return value;
	}

}
