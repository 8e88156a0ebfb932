/*
 * A PushMessage that carries a String value, such as the quote date.
 */
package app.market.model;

public class StringPushMessage extends PushMessage {
	private static final long serialVersionUID = 1L;

	private String value;

	public String getValue() {
		return value;
	}

}
