/*
 * Requests data for an instrument, and the chosen constructor decides the command string: one
 * NativeBridge key when only an instrument id is given, another when an ISIN is given too.
 */
package app.depot.request;

import app.strings.NativeBridge;

public class FactsheetRequest extends Command
{
	private String instrumentId;
    private String isin;

    /**
     * The ISIN stays null with this constructor, so getISIN returns null for such requests.
     */
    public FactsheetRequest(String instrumentId) {
		super(NativeBridge.getString(3559));
		this.instrumentId = instrumentId;
	}

    public String getISIN(){
        return isin;
    }

	public String getInstrumentId() {
		return instrumentId;
	}

    public FactsheetRequest(String instrumentId, String isin) {
        super(NativeBridge.getString(3560));
        this.isin = isin;
        this.instrumentId = instrumentId;
    }
}
