/*
 * Pairs a StandingOrder with kontoId, sonderEingabeMode and tanVerfahren. It has the shape of
 * SepaStandingOrderTanRequest without strAuftragOID and strBeginnDerGueltigkeit.
 */
package app.banking.request;

import de.belbenia.smartphone.android.banking.model.StandingOrder;

/**
 * SEPA Dauerauftrag
 */
public class StandingOrderRequest {

    private final String kontoId;
    private final String sonderEingabeMode;
    private String tanVerfahren;

    private final StandingOrder sepaDauerAuftrag;

    /**
     * Unlike SepaStandingOrderTanRequest, the order is the third argument here, directly before
     * tanVerfahren, with no id strings in between.
     */
    public StandingOrderRequest(String kontoId, String sonderEingabeMode, StandingOrder sepaDauerAuftrag, String tanVerfahren) {
        this.kontoId = kontoId;
        this.sonderEingabeMode = sonderEingabeMode;
        this.sepaDauerAuftrag = sepaDauerAuftrag;
        this.tanVerfahren = tanVerfahren;
    }

    public String getKontoId() { return kontoId; }
    public StandingOrder getSepaDauerauftrag() { return sepaDauerAuftrag; }
    public String getSonderEingabeMode() { return sonderEingabeMode; }

}
