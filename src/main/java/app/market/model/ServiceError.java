/*
 * Error report of a service call, made of a function, an action, a numeric id and a description
 * text.
 */
package app.market.model;

import app.strings.NativeBridge;
import java.io.Serializable;

public class ServiceError implements Serializable {
	private static final long serialVersionUID = 1L;

	private String function;
	private String action;
	private int errorId;
	private String description;

	public String getAction() {
		return action;
	}

	public String getDescription() {
		return description;
	}

	public int getErrorId() {
		return errorId;
	}

	public String getFunction() {
		return function;
	}

	public boolean isNoData() {
		// Calls equals on the fixed lookup text, so a null description gives false rather than an
		// exception.
		return NativeBridge.lookup(7339).equals(description);
	}

}
