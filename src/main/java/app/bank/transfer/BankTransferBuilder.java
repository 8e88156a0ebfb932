/*
 * Collects transfer fields through chained with-methods, each storing one value and returning the
 * same builder. build passes them in the constructor's positional order to a new BankTransfer.
 * Fields never set stay null. description and key have no setter here, so build always passes null
 * for them and BankTransfer computes both lazily. build can be called repeatedly, and each call
 * yields a new object that shares the same alternative IBAN array.
 */
package app.bank.transfer;

import java.math.BigDecimal;

public class BankTransferBuilder {
    private BigDecimal amount;
    private String purpose;
    private String bic;
    private String iban;
    private String payee;
    private String reference1;
    private String reference2;
    private String note;
    private String code;
    private String[] alternativeIbans;
    private String extra;
    private String remark;
    private String version;
    private String description;
    private String key;

    public BankTransferBuilder withIban(String iban) {
        this.iban = iban;
        return this;
    }

    public BankTransferBuilder withReference1(String reference) {
        this.reference1 = reference;
        return this;
    }

    public BankTransferBuilder withPayee(String payee) {
        this.payee = payee;
        return this;
    }

    public BankTransferBuilder withNote(String note) {
        this.note = note;
        return this;
    }

    public BankTransferBuilder withReference2(String reference) {
        this.reference2 = reference;
        return this;
    }

    /**
     * Forwarded by build to the BankTransfer constructor, which does not keep it.
     */
    public BankTransferBuilder withExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public BankTransferBuilder withRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public BankTransferBuilder withPurpose(String purpose) {
        this.purpose = purpose;
        return this;
    }

    public BankTransferBuilder withCode(String code) {
        this.code = code;
        return this;
    }

    public BankTransferBuilder withBic(String bic) {
        this.bic = bic;
        return this;
    }

    public BankTransferBuilder withVersion(String version) {
        this.version = version;
        return this;
    }

    public BankTransferBuilder withAmount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    /**
     * Stores the array reference as given, and BankTransfer later returns the same array from
     * getAlternativeIbans.
     */
    public BankTransferBuilder withAlternativeIbans(String[] alternativeIbans) {
        this.alternativeIbans = alternativeIbans;
        return this;
    }

    /**
     * The argument order must match the BankTransfer constructor exactly: most neighbouring
     * parameters are Strings, so a swap would still compile.
     */
    public BankTransfer build() {
        return new BankTransfer(bic, version, reference1, reference2, iban, payee, note, amount, purpose, code, alternativeIbans, remark, extra, description, key);
    }
}
