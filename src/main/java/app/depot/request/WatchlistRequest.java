/*
 * Parameterless request that only supplies Command with a NativeBridge string.
 */
package app.depot.request;

import app.strings.NativeBridge;

public class WatchlistRequest extends Command {

	public WatchlistRequest() {
		super(NativeBridge.getString(3936));
	}
}
