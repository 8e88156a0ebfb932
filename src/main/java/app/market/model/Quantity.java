/*
 * A push message carrying a BigInteger count, exposed read-only through getValue.
 */
package app.market.model;

import java.math.BigInteger;

public class Quantity extends PushMessage {
	
	private static final long serialVersionUID = 1L;
	private BigInteger value;
	
	public BigInteger getValue() {
		return this.value;
	}
	
}
