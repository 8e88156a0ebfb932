/*
 * Holds an alert's notification rules: an amount threshold, a flag for SMS on foreign
 * transactions, the SMS communication ID, a billing contract reference and a list of trigger
 * references. getCheckSum condenses these into an int, which AlertSettings folds into its own
 * checksum.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class NotificationSettings implements Serializable {
    private BigDecimal umsatzschwellwert;

    private boolean smsBeiAuslandstransaktion;

    private String smsKommunikationsID;

    /**
     * Hashed by its two numbers through ContractReference.hashCode.
     */
    private ContractReference abrechnungsVGReferenz;

    private List<ContractReference> ausloeserReferenzen;

    public ContractReference getAbrechnungsVGReferenz() {
        return abrechnungsVGReferenz;
    }

    public List<ContractReference> getAusloeserReferenzen() {
        return ausloeserReferenzen;
    }

    // Trigger references are hashed as a set so their order does not matter;
    // billing reference and SMS ID only count when foreign-transaction SMS is on.
    public int getCheckSum() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(17, 37);
        // BigDecimal hashing depends on scale, so a threshold of 10 and one of 10.00 give
        // different checksums.
        hashCodeBuilder.append(umsatzschwellwert);
        hashCodeBuilder.append(smsBeiAuslandstransaktion);

        // A null list adds nothing, while an empty list still adds a step with the empty set's
        // hash of 0, so the two checksums differ. Duplicate references collapse in the set, so [A,
        // A] hashes like [A].
        if (ausloeserReferenzen != null) {
            hashCodeBuilder.append(new HashSet<ContractReference>(ausloeserReferenzen));
        }

        if (smsBeiAuslandstransaktion) {
            hashCodeBuilder.append(abrechnungsVGReferenz);
            hashCodeBuilder.append(smsKommunikationsID);
        }

        return hashCodeBuilder.toHashCode();
    }

    public boolean getSmsBeiAuslandstransaktion() {
        return smsBeiAuslandstransaktion;
    }

    public String getSmsKommunikationsID() {
        return smsKommunikationsID;
    }

    public BigDecimal getUmsatzschwellwert() {
        return umsatzschwellwert;
    }

    public void setAbrechnungsVGReferenz(ContractReference abrechnungsVGReferenz) {
        this.abrechnungsVGReferenz = abrechnungsVGReferenz;
    }

    public void setAusloeserReferenzen(List<ContractReference> ausloeserReferenzen) {
        this.ausloeserReferenzen = ausloeserReferenzen;
    }

    public void setSmsBeiAuslandstransaktion(boolean smsBeiAuslandstransaktion) {
        this.smsBeiAuslandstransaktion = smsBeiAuslandstransaktion;
    }

    public void setSmsKommunikationsID(String smsKommunikationsID) {
        this.smsKommunikationsID = smsKommunikationsID;
    }

    public void setUmsatzschwellwert(BigDecimal umsatzschwellwert) {
        this.umsatzschwellwert = umsatzschwellwert;
    }
}
