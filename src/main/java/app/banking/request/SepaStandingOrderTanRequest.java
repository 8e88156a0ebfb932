/*
 * Carries a StandingOrder together with kontoId, sonderEingabeMode, strAuftragOID,
 * strBeginnDerGueltigkeit and tanVerfahren for a TAN submission. Every field except tanVerfahren
 * is final, and no field has a setter.
 */
package app.banking.request;

import de.belbenia.smartphone.android.banking.model.StandingOrder;

/**
 * SEPA Dauerauftrag
 */
public class SepaStandingOrderTanRequest {

	private final String kontoId;
	private final String sonderEingabeMode;
	private String tanVerfahren;

	private final String strAuftragOID;
	/**
	 * Kept as a plain string; no date parsing or checking happens in this class.
	 */
	private final String strBeginnDerGueltigkeit;
	private final StandingOrder sepaDauerAuftrag;


	/**
	 * @param kontoId String
	 * @param sonderEingabeMode String
	 * @param strAuftragOID String
	 * @param strBeginnDerGueltigkeit String
	 * @param sepaDauerAuftrag StandingOrder
	 * @param tanVerfahren String
	 */
	public SepaStandingOrderTanRequest(String kontoId, String sonderEingabeMode, String strAuftragOID, String strBeginnDerGueltigkeit, StandingOrder sepaDauerAuftrag, String tanVerfahren) {
        // Argument order is kontoId, sonderEingabeMode, strAuftragOID, strBeginnDerGueltigkeit,
        // the order, then tanVerfahren. Five of the six are strings, so swapping any two of them
        // compiles without error.
        this.kontoId = kontoId;
        this.sonderEingabeMode = sonderEingabeMode;
		this.strAuftragOID = strAuftragOID;
		this.strBeginnDerGueltigkeit = strBeginnDerGueltigkeit;
		this.sepaDauerAuftrag = sepaDauerAuftrag;
        this.tanVerfahren = tanVerfahren;
	}

	public String getAuftragOID() { return strAuftragOID; }
	public String getBeginnDerGueltigkeit() { return strBeginnDerGueltigkeit; }
	public String getKontoId() { return kontoId; }
	public StandingOrder getSepaDauerauftrag() { return sepaDauerAuftrag; }
	public String getSonderEingabeMode() { return sonderEingabeMode; }

}
