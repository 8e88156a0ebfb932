/*
 * Refers to one instrument id, sent under a command string looked up in NativeBridge when the
 * request is built.
 */
package app.depot.request;

import app.strings.NativeBridge;

public class PlacesRequest extends Command
{
	private String instrumentId;

	public PlacesRequest(String instrumentId) {
		super(NativeBridge.getString(3592));
		this.instrumentId = instrumentId;
	}

	public String getInstrumentId() {
		return this.instrumentId;
	}
}
