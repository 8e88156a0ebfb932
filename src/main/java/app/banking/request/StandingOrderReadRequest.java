/*
 * A final class whose fields are all final, set by the constructor and exposed through getters
 * only, so instances cannot change.
 */
package app.banking.request;

public final class StandingOrderReadRequest {

	private final String dauerueberweisungOID;
    private final String kontoId;
    /**
     * Stored exactly as given; getLesenMitVormerkungen returns it unchanged.
     */
    private final boolean lesenMitVormerkungen;

    public StandingOrderReadRequest(String dauerueberweisungOID, String kontoId, boolean lesenMitVormerkungen) {
		this.dauerueberweisungOID = dauerueberweisungOID;
        this.kontoId = kontoId;
        this.lesenMitVormerkungen = lesenMitVormerkungen;
    }

	public String getDauerueberweisungOID() { return dauerueberweisungOID; }
	
    public String getKontoId() { return kontoId; }

    public boolean getLesenMitVormerkungen() { return lesenMitVormerkungen; }

}
