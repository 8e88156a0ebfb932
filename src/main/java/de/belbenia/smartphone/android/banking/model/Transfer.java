/*
 * Serializable, cloneable transfer holding two BankAccount fields, auftraggeber and empfaenger, an
 * amount, purpose lines, a customer reference and several text fields. The getters can create the
 * accounts on demand, and clone copies the accounts and the purpose array. Three update methods
 * take data from another Transfer at different copy depths. updateTransactionAttributes copies,
 * updateWithDetails merges only some fields, and updateWithZahlung shares references.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class Transfer implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private BankAccount auftraggeber;

    private BankAccount empfaenger;

    private BigDecimal betrag;

    private String[] verwendungszwecke;

    private String kundenReferenz;

    private String auftraggebernameAbweichend;

    private String kurzBezeichnung;

    private String beteiligtesKreditinstitut;

    public Transfer() {
    }

    //
    // methods
    //

    public void clear() {
        // Resets every reference field except betrag, which keeps its value.
        this.auftraggeber = null;
        this.empfaenger = null;
        this.verwendungszwecke = null;
        this.beteiligtesKreditinstitut = null;
        this.kundenReferenz = null;
        this.auftraggebernameAbweichend = null;
        this.kurzBezeichnung = null;
    }

    //
    // accessors
    //

    public BankAccount getAuftraggeber(boolean generate) {
        // With generate true a missing account is created and stored, so repeated calls return the
        // same instance; with false the result may be null.
        if (generate && this.auftraggeber == null) {
            this.auftraggeber = new BankAccount();
        }
        return this.auftraggeber;
    }

    public String getAuftraggebernameAbweichend() {
        return this.auftraggebernameAbweichend;
    }

    public String getBeteiligtesKreditinstitut() {
        return this.beteiligtesKreditinstitut;
    }

    public BigDecimal getBetrag() {
        return this.betrag;
    }

    public BankAccount getEmpfaenger(boolean generate) {
        if (generate && this.empfaenger == null) {
            this.empfaenger = new BankAccount();
        }
        return this.empfaenger;
    }

    public String getKundenReferenz() {
        return this.kundenReferenz;
    }

    public String[] getVerwendungszwecke() {
        return this.verwendungszwecke;
    }

    //
    // mutators
    //

    public void setAuftraggebernameAbweichend(String auftraggebernameAbweichend) {
        this.auftraggebernameAbweichend = auftraggebernameAbweichend;
    }

    public void setBeteiligtesKreditinstitut(String beteiligtesKreditinstitut) {
        this.beteiligtesKreditinstitut = beteiligtesKreditinstitut;
    }

    public void setBetrag(BigDecimal betrag) {
        this.betrag = betrag;
    }

    public void setKundenReferenz(String kundenReferenz) {
        this.kundenReferenz = kundenReferenz;
    }

    public void setKurzBezeichnung(String kurzBezeichnung) {
        this.kurzBezeichnung = kurzBezeichnung;
    }

    public void setVerwendungszwecke(String[] verwendungszwecke) {
        this.verwendungszwecke = verwendungszwecke;
    }

    //
    // instantiators
    //

    public Transfer(BankAccount auftraggeber, BankAccount empfaenger) {
        this.auftraggeber = auftraggeber;
        this.empfaenger = empfaenger;
    }

    //
    // overrides
    //

    @Override
    public Transfer clone() {
        Transfer transfer;
        try {
            // super.clone copies references only, so the purpose array and both accounts are
            // cloned next and the copy does not share them. Strings and the BigDecimal amount are
            // immutable and can be shared.
            transfer = (Transfer) super.clone();
            if (this.verwendungszwecke != null) {
                transfer.verwendungszwecke = this.verwendungszwecke.clone();
            }
            if (this.auftraggeber != null) {
                transfer.auftraggeber = this.auftraggeber.clone();
            }
            if (this.empfaenger != null) {
                transfer.empfaenger = this.empfaenger.clone();
            }
        }
        catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
        return transfer;
    }

    public Transfer updateTransactionAttributes(Transfer source, Date iterationFirstDate, boolean hasRepetition) {

        // with a repetition a full copy of the source is returned, otherwise this instance is updated
        Transfer target;
        if (hasRepetition) {
            // This branch leaves the current instance untouched and returns a new object.
            target = source.clone();
        }
        else {
            target = this;
            // Each account and the purpose array are cloned, so later edits to source do not reach
            // this instance; the remaining fields are immutable values copied as they are.
            target.auftraggeber = (source.auftraggeber == null ? null : source.auftraggeber.clone());
            target.empfaenger = (source.empfaenger == null ? null : source.empfaenger.clone());
            target.betrag = source.betrag;
            target.verwendungszwecke = (source.getVerwendungszwecke() == null ? null : source.getVerwendungszwecke().clone());
            target.kundenReferenz = source.kundenReferenz;
            target.auftraggebernameAbweichend = source.auftraggebernameAbweichend;
            target.kurzBezeichnung = source.kurzBezeichnung;
            target.beteiligtesKreditinstitut = source.beteiligtesKreditinstitut;
        }

        return target;
    }

    public void updateWithDetails(Transfer details) {
        // Only auftraggebernameAbweichend and three empfaenger address fields are copied; both
        // this and details must have a non-null empfaenger, or a NullPointerException follows.
        this.auftraggebernameAbweichend = details.auftraggebernameAbweichend;
        BankAccount detailsAddress = details.empfaenger;
        this.empfaenger.setAdresse1(detailsAddress.getAdresse1());
        this.empfaenger.setAdresse2(detailsAddress.getAdresse2());
        this.empfaenger.setEmpfaengerLaendercode(detailsAddress.getEnumEmpfaengerLaendercode());
    }

    public void updateWithZahlung(Transfer transaction) {
        // Copies references as they are, unlike updateTransactionAttributes, so both transfers
        // then share the same account objects and purpose array.
        this.auftraggeber = transaction.auftraggeber;
        this.empfaenger = transaction.empfaenger;
        this.betrag = transaction.betrag;
        this.verwendungszwecke = transaction.getVerwendungszwecke();
        this.kundenReferenz = transaction.kundenReferenz;
        this.auftraggebernameAbweichend = transaction.auftraggebernameAbweichend;
        this.kurzBezeichnung = transaction.kurzBezeichnung;
        this.beteiligtesKreditinstitut = transaction.beteiligtesKreditinstitut;
    }
}
