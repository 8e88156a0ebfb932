/*
 * Copies the transfer fields of an invoice response into a serializable record, including its own
 * copy of the alternative IBAN list. The currency and already-paid getters are called but their
 * results are discarded, so those values are not part of the record.
 */
package app.bank.transfer;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import h.a.a.a.i.b.payment.response.InvoiceResponse;

public class TransferRecord implements Serializable {
    private BigDecimal amount;
    private String bic;
    private String payeeName;
    private String iban;
    private String reference1;
    private String reference2;
    private List<String> alternativeIbans;

    public TransferRecord(InvoiceResponse invoiceResponse) {
        this.bic = invoiceResponse.getBic();
        this.payeeName = invoiceResponse.getEmpfaengerName();
        invoiceResponse.getWaehrung();
        this.reference1 = invoiceResponse.getRechnungsReference1();
        this.reference2 = invoiceResponse.getRechnungsReference2();
        this.iban = invoiceResponse.getIban();
        invoiceResponse.getHinweisBereitsBezahlt();
        this.amount = invoiceResponse.getBetrag();
        this.alternativeIbans = new LinkedList<>();
        // addAll fills a new list owned by the record. A null list from the response throws
        // NullPointerException here.
        this.alternativeIbans.addAll(invoiceResponse.getIbanAlternativen());
    }

    public String getBic() {
        return bic;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public String getIban() {
        return iban;
    }

    public BigDecimal getBetrag() {
        return amount;
    }

    public String getReference1() {
        return reference1;
    }

    public String getReference2() {
        return reference2;
    }

}
