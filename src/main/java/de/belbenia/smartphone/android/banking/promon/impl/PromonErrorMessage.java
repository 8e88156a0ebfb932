package de.belbenia.smartphone.android.banking.promon.impl;

/**
 * The enumeration of all error message by the promon response codes
 *
 */
public enum PromonErrorMessage {

	/**
	 * The error message by the error codes 400, 402, 403, 404
	 */
	FUCTIONAL_ERROR_DIE_VERBINDUNG_ZUM_SERVER_KONNTE_NICHT_HERGESTELLT_WERDEN("Die Verbindung zum Server konnte nicht hergestellt werden. Bitte prüfen Sie Ihre Netzwerkverbindung."),

	/**
	 * The error message by the error codes 308 and 550 to 560
	 */
	FUCTIONAL_ERROR_IHRE_SITZUNG_IST_ABGELAUFEN("Ihre Sitzung ist abgelaufen. Bitte melden Sie sich erneut an."),

	/**
	 * The error message by the error code 100, 101, 401
	 */
	FUCTIONAL_ERROR_BITTE_PRUEFEN_SIE_IHRE_VERBINDUNGSEINSTELLUNGEN("Bitte prüfen Sie Ihre Verbindungseinstellungen (z.B. VPN, Proxy, Ad-Blocker, Netzwerkmonitor) und deaktivieren Sie diese gegebenenfalls."),

	/**
	 * The error message by the error code 304
	 */
	FUCTIONAL_ERROR_DER_SPEICHERPLATZ_REICHT_NICHT_AUS("Der Speicherplatz reicht nicht aus. Bitte löschen Sie Anwendungen, die Sie nicht mehr benötigen."),

	/**
	 * The error message by the error code 305
	 */
	FUCTIONAL_ERROR_DER_PLATZ_IM_ARBEITSSPEICHER_REICHT_NICHT_AUS("Der Platz im Arbeitsspeicher reicht nicht aus. Bitte schließen Sie laufende Anwendungen.");

	/**
	 * User-facing German texts. Codes are mapped to them only in
	 * ErrorMessageResolver.lookupErrorMessage, so the code lists in the constant comments must
	 * stay in step with it.
	 */
	private String message;

	/**
	 * Create new instance of PromonErrorMessage
	 * 
	 * @param message the message to be set
	 */
	private PromonErrorMessage(String message) {
		this.message = message;
	}

	/**
	 * Getter for the message
	 * 
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	
}
