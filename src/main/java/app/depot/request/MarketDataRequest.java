/*
 * Names one market data list to fetch, sent under a command string that NativeBridge supplies for
 * a fixed numeric key.
 */
package app.depot.request;

import app.strings.NativeBridge;

/**
 * Request for a market data list.
 *
 */
public class MarketDataRequest extends Command
{
	private String liste;

	public MarketDataRequest(String liste) {
		super(NativeBridge.getString(3700));
		this.liste = liste;
	}

	public String getListe(){
		return liste;
	}
}
