/*
 * Reports the outcome of two server functions, postbox document setup and app activation. Each
 * outcome is read from the DetailedResponse extended entry whose key is held in one of the two
 * static strings. For each function there is a success check and an error-text getter. A missing
 * entry counts as success, and an error text exists only for an entry that failed and has a
 * message. The class also returns the first account from a private list and tests whether the
 * first general message reports a TAN problem.
 */
package app.banking.order;

import app.task.request.DetailedResponse;
import app.task.request.DetailedStatus;
import de.belbenia.smartphone.android.banking.model.AccountInfo;

import java.io.Serializable;
import java.util.List;

public class ExtendedAccountResponse extends DetailedResponse implements Serializable {

	private static String REPENTRY_FUNKTION_DOK_PF_EINSTELLEN = "FUNCTION_DOK_POSTFACH_EINSTELLEN";
	private static String RESPENTRY_FUNKTION_APPFREISCHALTEN = "FUNCTION_APP_FREISCHALTEN_AKTIVIEREN";
	private static final String TAN_FALSCH_TRIGGER1 = "TAN falsch";
	private static final String TAN_FALSCH_TRIGGER2 = "TAN fehlt";

	private List<AccountInfo> accountDatenListe;

	/**
	 * Private, so callers outside this class reach the list only through getFirstAccount.
	 */
	private List<AccountInfo> getAccountDatenListe() {
		return accountDatenListe;
	}

	/**
	 * Example: an entry that failed and has a message gives that message's raw text. A missing
	 * entry, a successful entry or a failed entry without a message gives null.
	 */
	public String getDoksEinstellenFehler() {
		String result = null;
		DetailedStatus status = getExtendedResponseEntry(REPENTRY_FUNKTION_DOK_PF_EINSTELLEN);
		if (status != null && !status.isErfolgreich()) {
			if (status.getMeldung() != null) {
				result = status.getMeldung().getRawText();
			}
		}
		return result;
	}

	/**
	 * Gives null for a null or empty list, and otherwise the element at index 0.
	 */
	public AccountInfo getFirstAccount() {
		AccountInfo firstAccount = null;
		if (getAccountDatenListe() == null || getAccountDatenListe().size() == 0) {
			firstAccount = null;
		} else {
			firstAccount = getAccountDatenListe().get(0);
		}
		return firstAccount;
	}

	public String getFreischaltungFehler() {
		String result = null;
		DetailedStatus status = getExtendedResponseEntry(RESPENTRY_FUNKTION_APPFREISCHALTEN);
		if (status != null && !status.isErfolgreich()) { // wurde bearbeitet und
			// nicht
			// erfolgreich

			if (status.getMeldung() != null) {
				result = status.getMeldung().getRawText();
			}
		}
		return result;
	}

	public boolean isAppfreischaltungErfolgreich() {
		DetailedStatus status = getExtendedResponseEntry(RESPENTRY_FUNKTION_APPFREISCHALTEN);
		// Only an existing entry that reports failure makes this false.
		return (status == null) ? true : status.isErfolgreich(); // null bedeutet:, wurde nicht bearbeitet, interprektiere als erfolgreich
	}

	public boolean isDoksEinstellenErfolgreich() {
		DetailedStatus status = getExtendedResponseEntry(REPENTRY_FUNKTION_DOK_PF_EINSTELLEN);
		// Uses the same rule as the activation check but the document postbox key, so the two
		// results are independent.
		return (status == null) ? true : status.isErfolgreich(); // null bedeutet:, wurde nicht bearbeitet, interprektiere als erfolgreich
	}

	public boolean isTANFalsch() {
		boolean result = false;
		String message = super.getRawMessageTextAt(0);
		// The text is searched only when it is neither null nor "".
		if (!org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) message)) {
			// Matches either of two NativeBridge.a strings, indices 8053 and 8054.
			result = message.contains(app.strings.NativeBridge.a(8053)) || message.contains(app.strings.NativeBridge.a(8054));
		}
		return result;
	}
}
