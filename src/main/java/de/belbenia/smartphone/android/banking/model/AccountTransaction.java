package de.belbenia.smartphone.android.banking.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.auth.fingerprint.storage.db.DatabaseHelper;
import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.strings.NativeBridge;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

/**
 * Information, about a single movement of the bank account
 */
@DatabaseTable(tableName = "umsatz")
public final class AccountTransaction extends BaseModel<AccountTransaction, BankContract> implements Serializable {

    /**
     * Changing this breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    /** the amount of money of the movement */
    @DatabaseField
    private BigDecimal betrag;

    /** key in db */
    @DatabaseField(generatedId = true)
    private Long id;

    /** the owners name of the bank account */
    @DatabaseField
    private String kontoInhaber;

    /** Flag, whether the movement is pending */
    @DatabaseField
    private boolean pending;

    /**
     * Transient, so Java serialization drops the contract and it is null after deserializing until
     * prepareForSave sets it again; the table keeps only its foreign key.
     */
    @DatabaseField(foreign = true)
    private transient BankContract vertragsgegenstand;

    @DatabaseField
    private String eigenerName;

    /**
     * Text form of the booking date and not a database column; getBuchungsdatumDate parses it once
     * into buchungsdatumDate.
     */
    private String buchungsdatum;

    private String valuta;

    /** true if the movement has not been seen yet */
    @DatabaseField
    private boolean unseen;

    /**
     * Stored as a long of epoch milliseconds.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date buchungsdatumDate;

    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date valutaDate;

    @DatabaseField
    private String fremderBeteiligterBLZ;

    @DatabaseField
    private String fremderBeteiligterKontonummer;

    @DatabaseField
    private String fremderBeteiligterName;

    /**
     * Stored as one serialized value, so the purposes cannot be queried by column.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] verwendungszwecke;

    @DatabaseField
    private String buchungstext;

    @DatabaseField
    private Long laufendeNummer;

    /**
     * Default constructor, mainly for frameworks
     */
    private AccountTransaction() {

    }

    /**
     * Compares a single umsatz value from two umsätze
     * 
     * @param object1 one value, can be null
     * @param object2 the other value, can be null
     * @return true -> both equal (this includes both values are null!)
     */
    private boolean equalSingleUmsatzObject(final Object object1, final Object object2) {

        // Null-safe equality: two nulls count as equal, otherwise object1.equals decides. For
        // BigDecimal amounts this includes the scale, so 1.0 and 1.00 do not match.
        if (object1 == null) {

            if (object2 != null) {

                return false;
            }
        } else {

            if (!object1.equals(object2)) {

                return false;
            }
        }

        return true;
    }

    /**
     * Two movements are equal when amount, booking date, booking text and value date match; id,
     * pending, unseen, names, counterparty and purposes are ignored. Comparing can parse and cache
     * dates on both objects.
     */
    @Override
    public boolean equals(final Object object) {

        AccountTransaction accountTransaction;

        if (object instanceof AccountTransaction) {

            accountTransaction = (AccountTransaction) object;
        } else {

            return false;
        }

        if (!equalSingleUmsatzObject(betrag, accountTransaction.betrag)) {

            return false;
        }

        // Through the getter, so text-only dates are parsed first; a date that fails to parse
        // becomes null and then matches only another null date.
        if (!equalSingleUmsatzObject(getBuchungsdatumDate(), accountTransaction.getBuchungsdatumDate())) {

            return false;
        }

        if (!equalSingleUmsatzObject(buchungstext, accountTransaction.buchungstext)) {

            return false;
        }

        if (!equalSingleUmsatzObject(getValutaDate(), accountTransaction.getValutaDate())) {

            return false;
        }

        return true;
    }

    /**
     * Built from the same fields as equals, so equal movements share a hash code.
     */
    @Override
    public int hashCode() {

        final Date buchungsdatumValue = getBuchungsdatumDate();
        final Date valutaValue = getValutaDate();
        int result = betrag == null ? 0 : betrag.hashCode();
        result = 31 * result + (buchungsdatumValue == null ? 0 : buchungsdatumValue.hashCode());
        result = 31 * result + (buchungstext == null ? 0 : buchungstext.hashCode());
        result = 31 * result + (valutaValue == null ? 0 : valutaValue.hashCode());
        return result;
    }

    @Override
    public void deleteChildren(final DatabaseHelper databaseHelper) {

    }

    /** @return may be null */
    public BigDecimal getBetrag() {

        if (betrag != null) {
            return betrag;
        }
        return null;
    }

    /**
     * Parses the booking date once, if only its text is known
     * @return may be null
     */
    public Date getBuchungsdatumDate() {

        if (buchungsdatumDate == null && buchungsdatum != null) {

            try {

                buchungsdatumDate = FormatUtils.parseIsoDate(buchungsdatum);
            } catch (final ParseException e) {

                AppLogFacade.logErrorWithCause(
                        NativeBridge.a(420),
                        NativeBridge.a(421),
                        e);

                // Clearing the text stops the parse from being retried on every call; from then on
                // the date stays null.
                buchungsdatum = null;
            }
        }

        return buchungsdatumDate;
    }

    /**
     * @return may be null
     */
    public String getBuchungstext() {

        return buchungstext;
    }

    public String getEigenerName() {
        return eigenerName;
    }

    public String getFremderBeteiligterBLZ() {

        return fremderBeteiligterBLZ;
    }

    public String getFremderBeteiligterKontonummer() {

        return fremderBeteiligterKontonummer;
    }

    public String getFremderBeteiligterName() {

        return fremderBeteiligterName;
    }

    public Long getLaufendeNummer() {

        return laufendeNummer;
    }

    /**
     * @return ownName or kontoInhaber (AccountInhaber)
     */
    public String getResolvedEigenerName() {
        // Only null falls back to the account owner; an empty own name is returned as is.
        return this.eigenerName == null ? this.kontoInhaber : this.eigenerName;
    }

    public Date getValutaDate() {

        if (valutaDate == null && valuta != null) {

            try {

                valutaDate = FormatUtils.parseIsoDate(valuta);
            } catch (final ParseException e) {

                AppLogFacade.logErrorWithCause(
                        NativeBridge.a(422),
                        NativeBridge.a(423),
                        e);

                valuta = null;
            }
        }

        return valutaDate;
    }

    public String[] getVerwendungszwecke() {

        return verwendungszwecke;
    }

    public boolean isPending() {

        return pending;
    }

    /**
     * @return whether the umsatz, on which this method is called, is unseen or not (seen)
     */
    public boolean isUnseen() {

        return unseen;
    }

    /**
     * compares this umsatz to an other umsatz field by field
     * 
     * @param otherUmsatz can be null
     * @return true if umsatz is equal to otherUmsatz, false if umsatz is not equal to otherUmsatz or if otherUmsatz is null
     */
    public boolean matchesOtherUmsatz(final AccountTransaction otherUmsatz) {

        if (otherUmsatz == null) {

            return false;
        }

        if (!equalSingleUmsatzObject(betrag, otherUmsatz.betrag)) {

            return false;
        }

        if (!equalSingleUmsatzObject(getBuchungsdatumDate(), otherUmsatz.getBuchungsdatumDate())) {

            return false;
        }

        if (!equalSingleUmsatzObject(buchungstext, otherUmsatz.buchungstext)) {

            return false;
        }

        if (!equalSingleUmsatzObject(eigenerName, otherUmsatz.eigenerName)) {

            return false;
        }

        if (!equalSingleUmsatzObject(fremderBeteiligterBLZ, otherUmsatz.fremderBeteiligterBLZ)) {

            return false;
        }

        if (!equalSingleUmsatzObject(fremderBeteiligterKontonummer, otherUmsatz.fremderBeteiligterKontonummer)) {

            return false;
        }

        if (!equalSingleUmsatzObject(fremderBeteiligterName, otherUmsatz.fremderBeteiligterName)) {

            return false;
        }

        if (!equalSingleUmsatzObject(kontoInhaber, otherUmsatz.kontoInhaber)) {

            return false;
        }

        if (!equalSingleUmsatzObject(getValutaDate(), otherUmsatz.getValutaDate())) {

            return false;
        }

        return true;
    }

    /**
     * @param kontoInhaber owners name of the bank account, can be null
     */
    public void setKontoInhaber(final String kontoInhaber) {

        this.kontoInhaber = kontoInhaber;
    }

    public void setUnseen(final boolean unseen) {

        this.unseen = unseen;
    }

    /**
     * @param vartragsgegenstand the contract, to which the movement belongs
     * @param umsatz the Umsatz the values are taken from
     * @param pending whether the movement is pending
     * */
    public AccountTransaction(final BankContract vartragsgegenstand, final BookedTransaction umsatz, final boolean pending) {

        // Neither argument may be null, since both are dereferenced. The account owner is not set
        // here, so getResolvedEigenerName returns the contract owner copied into eigenerName.
        this.vertragsgegenstand = vartragsgegenstand;

        this.eigenerName = vartragsgegenstand.getInhaber();
        this.betrag = umsatz.getBetrag();
        this.buchungsdatumDate = umsatz.getBuchungsdatumDate();
        this.valutaDate = umsatz.getValutaDate();
        this.fremderBeteiligterBLZ = umsatz.getFremderBeteiligterBLZ();
        this.fremderBeteiligterKontonummer = umsatz.getFremderBeteiligterKontonummer();
        this.fremderBeteiligterName = umsatz.getFremderBeteiligterName();
        this.verwendungszwecke = umsatz.getVerwendungszwecke();
        this.buchungstext = umsatz.getBuchungstext();
        this.laufendeNummer = umsatz.getLaufendeNummer();

        this.pending = pending;
    }

    @Override
    public void postRefresh() {

    }

    @Override
    public void prepareAndSaveChildren(final DatabaseHelper databaseHelper) {

    }

    @Override
    public void prepareForSave(final BankContract contract) {

        // Only the Date fields are persisted, so the getters run here to turn any text-only
        // booking or value date into its Date before saving; skipping them would store null dates.
        this.vertragsgegenstand = contract;
        getBuchungsdatumDate();
        getValutaDate();
    }

    @Override
    public void saveChildren(final DatabaseHelper databaseHelper) {

    }

    /**
     * Fields not passed stay null, and pending and unseen stay false.
     */
    public AccountTransaction(final Date buchungsdatum, final BigDecimal betrag, final String[] verwendungszwecke, final String eigenerName, final String fremderBeteiligterName) {

        super();
        this.betrag = betrag;
        this.buchungsdatumDate = buchungsdatum;
        this.verwendungszwecke = verwendungszwecke;
        this.eigenerName = eigenerName;
        this.fremderBeteiligterName = fremderBeteiligterName;
    }

}
