/*
 * Reports the result of app activation from the extended status entry keyed by
 * RESPENTRY_FUNKTION_APPFREISCHALTEN. It also checks whether the first general message reports a
 * TAN problem. The activation methods read the extended entry, while isTANFalsch reads the
 * ordinary message list.
 */
package app.banking.order;

import app.task.request.DetailedResponse;
import app.task.request.DetailedStatus;

import java.io.Serializable;

public class AppActivationResponse extends DetailedResponse implements Serializable {

	private static String RESPENTRY_FUNKTION_APPFREISCHALTEN = "FUNCTION_APP_FREISCHALTEN_AKTIVIEREN";
	private static final String TAN_FALSCH_TRIGGER1 = "TAN falsch";
	private static final String TAN_FALSCH_TRIGGER2 = "TAN fehlt";

	public String getFreischaltungFehler() {
		String result = null;
		DetailedStatus status = getExtendedResponseEntry(RESPENTRY_FUNKTION_APPFREISCHALTEN);
		// An error text is returned only when the entry exists, is marked unsuccessful and has a
		// message. In every other case the result is null.
		if (status != null && !status.isErfolgreich()) { // wurde bearbeitet, Fehler nicht erfolgreich
			if (status.getMeldung() != null) {
				result = status.getMeldung().getRawText();
			}
		}
		return result;
	}

	public boolean isAppfreischaltungErfolgreich() {
		DetailedStatus status = getExtendedResponseEntry(RESPENTRY_FUNKTION_APPFREISCHALTEN);
		// A missing entry counts as success, so this returns false only when an entry exists and
		// reports failure.
		return (status == null) ? true : status.isErfolgreich(); // null bedeutet:, wurde nicht bearbeitet, interpretiere als erfolgreich
	}

	public boolean isTANFalsch() {
		boolean result = false;
		String message = super.getRawMessageTextAt(0);
		// StringUtils.isEmpty is true for both null and "", so no search runs on an absent first
		// message.
		if (!org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) message)) {
			// Matches if the text contains either of two strings from NativeBridge.a.
			result = message.contains(app.strings.NativeBridge.a(8049)) || message.contains(app.strings.NativeBridge.a(8050));
		}
		return result;
	}
}
