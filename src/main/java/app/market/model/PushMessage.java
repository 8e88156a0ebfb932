/*
 * Serializable base for pushed values, holding the push id that both subclasses share.
 */
package app.market.model;

import java.io.Serializable;

public class PushMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pushId;

	public String getPushId() {
		return pushId;
	}
}
