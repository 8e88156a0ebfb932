package de.belbenia.smartphone.android.banking.model;

import de.belbenia.smartphone.android.banking.frontend.banking.PaymentType;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import app.model.catalog.CatalogRegistry;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Interface für die einzelnen Zahlarten.
 * 
 */
public interface TransferOrder extends Serializable, Cloneable {

    /**
     * @return Der Zahlungstyp dieses Elements
     */
    public PaymentType getPaymentType();

    /**
     * Returns an array. Callers cannot tell from this interface whether it is shared with the
     * order.
     */
    public String[] getVerwendungszwecke();

    /**
     * @return Die Auftrags-ID dieses Elements
     */
    public String getAuftragsId();

    /**
     * Bestimmt, ob Elemente dieses Typs sofort ausgeführt werden können.
     * 
     * @return
     */
    public boolean isSofortAusfuehrbar();

    boolean checkNormalType();

    /**
     * Löst die Enum-Werte entsprechend der übergebenen Daten auf
     * 
     * @param ctx
     * @param catalogRegistry
     */
    void resolveEnum(final ScreenDelegate<?, ?> ctx, CatalogRegistry catalogRegistry);

    /**
     * @return Daten des Auftraggebers.
     */
    public BankAccount getAuftraggeber();

    /**
     * @return Daten des Empfängers.
     */
    public BankAccount getEmpfaenger();

    /**
     * @return Daten der Zahlung.
     */
    public Transfer getZahlung();

    /**
     * @return Status des Elements.
     */
    public int getStatus();

    /**
     * @return true wenn dieser TransferOrder änderbar ist.
     */
    public boolean isAenderbar();

    /**
     * @return true wenn der TransferOrder gelöscht werden kann
     */
    public boolean isLoeschbar();

    /**
     * Interface methods are implicitly abstract, so the modifier changes nothing here.
     */
    public abstract void setTanVerfahren(String tanVerfahren);

    /**
     * @return Der Name in der Statusanzeige
     */
    public String getStatusText();

    public BigDecimal getBetrag();

    public String getKundenReferenz();

    /**
     * Execution date as a Date. getSepaAusfuehrungsdatum returns a separate String form.
     */
    public Date getAusfuehrungsDatumDate();

    public String getSepaAusfuehrungsdatum();

    /**
     * Error number and text belong together and are read as a pair.
     */
    public String getFehlerNummer();

    public String getFehlerText();

    
}
