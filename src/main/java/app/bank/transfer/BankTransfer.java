/*
 * Holds one parsed transfer as a serializable value object filled by BankTransferBuilder, with
 * plain getters for most fields. Two values are derived lazily and cached in their fields: getKey
 * joins code and the first alternative IBAN with fixed native strings, and describe joins labelled
 * non-null fields into one text. Both caches are computed once, so calling setCode or
 * setAlternativeIbans after the first call leaves the cached key and description as they were.
 */
package app.bank.transfer;

import java.io.Serializable;
import java.math.BigDecimal;

import app.log.FormatUtils;
import app.strings.NativeBridge;

public class BankTransfer implements Serializable {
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
    private String remark;
    private String version;

    private String description;
    private String key;

    /**
     * The extra argument is accepted but not stored. A non-null description or key passed here is
     * returned as is, and describe and getKey then skip their computation.
     */
    public BankTransfer(String bic, String version, String reference1, String reference2, String iban, String payee, String note, BigDecimal amount, String purpose, String code, String[] alternativeIbans, String remark, String extra, String description, String key) {
        this.bic = bic;
        this.version = version;
        this.reference1 = reference1;
        this.reference2 = reference2;
        this.iban = iban;
        this.payee = payee;
        this.note = note;
        this.amount = amount;
        this.purpose = purpose;
        this.code = code;
        this.alternativeIbans = alternativeIbans;
        this.remark = remark;
        this.description = description;
        this.key = key;
    }

    public String getBic() {
        return bic;
    }

    /**
     * Complete means both code and alternative IBANs are present, and these are exactly the values
     * getKey reads.
     */
    public boolean isComplete() {
        return code != null && alternativeIbans != null;
    }

    public void setAlternativeIbans(String[] alternativeIbans) {
        this.alternativeIbans = alternativeIbans;
    }

    public String getKey() {
        // Built only on the first call. alternativeIbans must be non-null and non-empty because
        // element 0 is read, while a null code is concatenated as the text "null".
        if (key == null) key = NativeBridge.getString(1736) + code + NativeBridge.getString(1737) + NativeBridge.getString(1738) + alternativeIbans[0];
        return key;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String describe() {
        // Starts from a fixed prefix and appends a label and value for each non-null field in a
        // fixed order. Only the first alternative IBAN is shown, and the amount is formatted from
        // its double value by FormatUtils.
        if (description == null) {
            description = NativeBridge.getString(1739);
            if (payee != null) description += NativeBridge.getString(1740) + payee;
            if (note != null) description += NativeBridge.getString(1741) + note;
            if (iban != null) description += NativeBridge.getString(1742) + iban;
            if (amount != null)
                description += NativeBridge.getString(1743) + FormatUtils.formatAmount(amount.doubleValue());
            if (code != null) description += NativeBridge.getString(1744) + code;
            if (alternativeIbans != null) description += NativeBridge.getString(1745) + alternativeIbans[0];
            // A remark adds two fixed segments, and the second one carries the remark itself.
            if (remark != null) {
                description += NativeBridge.getString(1746);
                description += NativeBridge.getString(1747) + remark;
            }
        }
        return description;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getEmpfaenger() {
        return this.payee;
    }

    public String getVersion() {
        return this.version;
    }

    public String getIban() {
        return this.iban;
    }

    public String getReference1() {
        return this.reference1;
    }

    public String getNote() {
        return this.note;
    }

    public String getReference2() {
        return this.reference2;
    }

    public String[] getAlternativeIbans() {
        return alternativeIbans;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getCode() {
        return code;
    }
}
