/*
 * Plain bean for the invoice data the server returns, delivered through PaymentClient's success
 * callback. On top of BaseResponse it carries nine fields, each with a getter and setter that do
 * no checks. Because it implements Serializable, it can travel as an Intent extra or in a Bundle.
 */
package h.a.a.a.i.b.payment.response;

import app.task.request.BaseResponse;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class InvoiceResponse extends BaseResponse implements Serializable {

    /**
     * BigDecimal keeps the decimal value exact with no double rounding. Like every field here, it
     * stays null until it is set.
     */
    private BigDecimal betrag;

    private String bic;

    private String empfaengerName;

    private String hinweisBereitsBezahlt;

    private String iban;

    /**
     * The getter returns this stored list itself, so a caller that changes it also changes this
     * object.
     */
    private List<String> ibanAlternativen;

    private String rechnungsReference1;

    private String rechnungsReference2;

    private String waehrung;

    public BigDecimal getBetrag() {
        return betrag;
    }

    public String getBic() {
        return bic;
    }

    public String getEmpfaengerName() {
        return empfaengerName;
    }

    public String getHinweisBereitsBezahlt() {
        return hinweisBereitsBezahlt;
    }

    public String getIban() {
        return iban;
    }

    public List<String> getIbanAlternativen() {
        return ibanAlternativen;
    }

    public String getRechnungsReference1() {
        return rechnungsReference1;
    }

    public String getRechnungsReference2() {
        return rechnungsReference2;
    }

    public String getWaehrung() {
        return waehrung;
    }

    public void setBetrag(final BigDecimal betrag) {
        this.betrag = betrag;
    }

    public void setBic(final String bic) {
        this.bic = bic;
    }

    public void setEmpfaengerName(final String empfaengerName) {
        this.empfaengerName = empfaengerName;
    }

    public void setHinweisBereitsBezahlt(final String hinweisBereitsBezahlt) {
        this.hinweisBereitsBezahlt = hinweisBereitsBezahlt;
    }

    public void setIban(final String iban) {
        this.iban = iban;
    }

    public void setIbanAlternativen(final List<String> ibanAlternativen) {
        this.ibanAlternativen = ibanAlternativen;
    }

    public void setRechnungsReference1(final String rechnungsReference1) {
        this.rechnungsReference1 = rechnungsReference1;
    }

    public void setRechnungsReference2(final String rechnungsReference2) {
        this.rechnungsReference2 = rechnungsReference2;
    }

    public void setWaehrung(final String waehrung) {
        this.waehrung = waehrung;
    }
}
