/*
 * Carries an array of push ids under a NativeBridge command string; the array reference is stored
 * and returned as given.
 */
package app.depot.request;

import app.strings.NativeBridge;

public class PushCommand extends Command {

	private String[] pushIds;

	public PushCommand(String[] pushIds) {
		super(NativeBridge.getString(3663));
		this.pushIds = pushIds;
	}

	public String[] getPushIds() {
		return this.pushIds;
	}
}
