/*
 * Identifies a contract item by its item number and customer number, both mutable strings.
 * Equality and hash code use exactly these two fields and require the same runtime class. Subclass
 * instances with equal numbers are therefore equal only to instances of their own class.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import app.strings.NativeBridge;

public class ContractReference implements Serializable {

    private String vgNummer;

    private String kundennummer;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ContractReference that = (ContractReference) obj;

        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(vgNummer, that.vgNummer);
        equalsBuilder.append(kundennummer, that.kundennummer);

        return equalsBuilder.isEquals();
    }

    /**
     * Joins customer number, a separator string and item number; a null field appears as the text
     * null through string concatenation.
     */
    public String getIdentifier() {
        return getKundennummer() + NativeBridge.getString(16242) + getVgNummer();
    }

    public String getKundennummer() {
        return kundennummer;
    }

    public String getVgNummer() {
        return vgNummer;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(17, 37);
        hashCodeBuilder.append(vgNummer);
        hashCodeBuilder.append(kundennummer);

        return hashCodeBuilder.toHashCode();
    }

    /**
     * Both fields feed hashCode, so changing them while the object is in a HashSet or is a HashMap
     * key leaves it in the wrong bucket.
     */
    public void setKundennummer(String kundennummer) {
        this.kundennummer = kundennummer;
    }

    public void setVgNummer(String vertragsgegenstandsnummer) {
        this.vgNummer = vertragsgegenstandsnummer;
    }

    public ContractReference() {
        super();
    }

    public ContractReference(String vertragsgegenstandsnummer, String kundennummer) {
        this.vgNummer = vertragsgegenstandsnummer;
        this.kundennummer = kundennummer;
    }
}
