/*
 * Static checks on a catalog EnumValue: each test reads a flag name from NativeBridge by a numeric
 * key and asks the value whether that flag is set.
 */
package app.market.model.codes;

import app.model.catalog.EnumValue;
import app.strings.NativeBridge;

public final class InstrumentFlags {

	private final static String FLAG_AUSSERBOERSLICH = "isAusserBoerslich";
	private final static String FLAG_INLAND = "isInland";
	
	private InstrumentFlags() {
	}

	public static String getName(EnumValue orderKind) {
		return (orderKind == null) ? null : orderKind.getLongText();
	}

	public static boolean isAusserboerslich(EnumValue e) {
		// A null value counts as not flagged, and getName gives null for it.
		return (e != null) && e.isFlagSet(NativeBridge.getString(15405));
	}

	public static boolean isInland(EnumValue e) {
		return (e != null) && e.isFlagSet(NativeBridge.getString(15406));
	}
}
