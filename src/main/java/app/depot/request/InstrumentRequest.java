/*
 * Request value object holding an instrument identifier and an exchange code, both stored as
 * given; the constructor passes Command the string NativeBridge returns for a fixed index.
 */
package app.depot.request;

import app.strings.NativeBridge;

public class InstrumentRequest extends Command {

	private String instrumentId;
	private String boerseCode;

	public InstrumentRequest(String instrumentId, String boerseCode) {
		super(NativeBridge.getString(3982));

		this.instrumentId = instrumentId;
		this.boerseCode = boerseCode;
	}

	public String getBoerseCode() {
		return boerseCode;
	}

	public String getInstrumentId() {
		return instrumentId;
	}
}
