/*
 * Carries an IBAN and an optional source, stored as the SourceType name.
 */
package app.banking.request;

public final class SourcedIbanRequest {
	private final String quelle;
	private final String iban;
	
	public SourcedIbanRequest(String iban) {
		quelle = null;
		this.iban = iban;
	}

	public String getIban() {
		return iban;
	}

	public String getQuelle() {
		return quelle;
	}

	public SourcedIbanRequest(SourceType quelle, String iban) {
		if (quelle == null) {
			this.quelle = null;
		} else {
			// For example, SourceType.HISTORIENDATENSATZE becomes "HISTORIENDATENSATZE". A null
			// type, like the one-argument constructor, leaves quelle null.
			this.quelle = quelle.name();
		}
		this.iban = iban;
	}

	public enum SourceType {NICHT_AUSGEFUEHRT, HISTORIENDATENSATZE}
}
