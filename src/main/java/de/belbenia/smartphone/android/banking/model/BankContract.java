/*
 * Persisted account or securities-depot record that ORMLite stores in the "vertragsgegenstand"
 * table; only fields marked @DatabaseField are stored. It is built from AccountDetails,
 * AccountData or server results, and holds the booked transactions in two forms: a lazy ORMLite
 * collection and a sorted array cache. The handle*Result methods take transactions from a
 * TransactionPage or from BookedTransaction results, flag new ones as unseen against what was
 * known before, replace overlapping date ranges in the database, and then refresh. The permission
 * array is derived lazily, and account keys are cached once built. Database work is guarded by a
 * non-null id, which is null until the record has been saved.
 */
package de.belbenia.smartphone.android.banking.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.DatabaseTable;

import app.auth.fingerprint.storage.db.DatabaseHelper;
import app.banking.order.TransactionPage;
import app.session.SessionManager;
import app.log.AppLogFacade;
import org.apache.commons.lang3.ArrayUtils;
import app.strings.NativeBridge;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Vertragsgegenstand (Konto oder Depot).
 */
@DatabaseTable(tableName = "vertragsgegenstand")
public class BankContract extends BaseModel<BankContract, AccountGroup> implements Serializable {
    /**
     * Shared empty result for ensurePermissions when no business cases are given, so that no new
     * array is made for each account.
     */
    private static final Permission[] NO_PERMISSIONS = new Permission[0];
    /**
     * Shared empty array that handleAgreeUmsaetzeResult stores in umsaetze when a page brings no
     * transactions, so the cache becomes non-null and empty instead of null.
     */
    private static final AccountTransaction[] NO_TRANSACTIONS = new AccountTransaction[0];
    /**
     * Values for the zuordnung field; of these, only CREDIT_CARD_GZS is read in this class, by
     * isGZSCard.
     */
    public static final int SONSTIGE_ZUORDNUNG = 0;
    public static final int ZAHLUNGSVERKEHR = 1;
    public static final int KONTOKORRENT = 2;
    public static final int VR_FLEX = 3;
    public static final int DEPOT = 6;
    public static final int TAGESGELD = 5;
    public static final int CREDIT_CARD_GZS = 7;
    public static final int CREDIT_CARD = 16;
    private static final String ALLGEMEINER_VERTRAGSGEGENSTAND_IBAN_ERKENNUNG = "A*L*L*G*E*M*E*I*N";

    /**
     * Null until ORMLite has inserted the row; every database delete, update and save in this
     * class is skipped while it is null.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    /**
     * Kontonummer
     */
    @DatabaseField
    private String nummer;

    /**
     * Kontobezeichnung
     */
    @DatabaseField
    private String bezeichnung;

    /**
     * Filled by merge(AccountData) from the account's bezeichnung on every merge, whereas
     * bezeichnung itself is only filled while it is still null.
     */
    @DatabaseField
    private String bankBezeichnung;

    /**
     * Unterkontomerkmal
     */
    @DatabaseField
    private String subAcctNo;

    /**
     * Bankleitzahl
     */
    @DatabaseField
    private String blz;

    /**
     * IBAN
     */
    @DatabaseField
    private String iban;

    /**
     * alternativer Kontoschluessel, ohne diesen wird die IBAN genutzt
     */
    private transient String accountKey;
    /**
     * Cached by createUserIDIndependentAccountKey; being transient and not a database field, it is
     * rebuilt after deserialisation or loading.
     */
    private transient String userIdIndependentAccountKey;

    /**
     * BIC
     */
    @DatabaseField
    private String bic;


    /**
     * Waehrung * CCY * String
     */
    @DatabaseField
    private String waehrung;


    /**
     * Kontoinhaber
     */
    @DatabaseField
    private String inhaber;

    /**
     * Gibt an, ob das Konto unter der uebergebenen Bankleitzahl gefuehrt wird.
     */
    private boolean local = true;

    /**
     * Set from a balance result by mergeSaldo, update or merge(BankContract); it stays null until
     * one of these runs.
     */
    @DatabaseField
    private BigDecimal kapitalsaldo;

    /**
     * Stored as epoch milliseconds; the no-argument constructor starts it at the creation time,
     * and update(AccountBalance) sets it to the local time, not a server date.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date saldoDatum;

    @DatabaseField
    private String saldoWaehrung;

    @DatabaseField
    private BigDecimal verfuegbarerBetragIZV;

    @DatabaseField
    private BigDecimal verfuegbarerBetragAZV;

    /**
     * Gesamtwert eines Depots.
     */
    @DatabaseField
    private BigDecimal depotwert;

    @DatabaseField
    private BigDecimal verfuegbarerBetragBrokerage;

    /**
     * Sparte
     */
    @DatabaseField
    private int sparte;

    /**
     * Zuordnung
     */
    @DatabaseField
    private int zuordnung;

    /**
     * Liquiditaetskonto
     */
    private AccountDetails liquiditaetskonto;

    /**
     * Ob das Konto für Terminzahlungen nutzbar ist
     */
    private boolean terminZulaessig;

    /**
     * Ob dieses Konto für Überweisungsauftraege mit freiem Beguenstigtendaten eingabe berechtigt ist.
     */
    private boolean freieEmpfDatenEingabeZulaessig;

    /**
     * Stored as a serialised array; ensurePermissions only derives it when it is null, so a stored
     * or merged array is never recomputed from erlaubteGeschaeftsvorfaelle.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Permission[] permissions;

    /**
     * Die erlaubten Geschäftsvorfälle für dieses Konto.
     */
    private String[] erlaubteGeschaeftsvorfaelle;

    /**
     * Referenzkonten, welche nur fuer dieses Konto verwendet werden koennen
     */
    private AccountDetails[] referenzkonten;

    /**
     * Darf intraday
     */
    @DatabaseField
    private boolean darfIntraday;

    /**
     * Terminierte Zahlungen fuer Beteiligtenkonto zulaessig oder nicht
     */
    private boolean terminFuerBeteiligtenkontoZulaessig;

    /**
     * Umrechnung KtoBlz nach SEPA zulaessig oder nicht
     */
    private boolean umrechnungKtoBlznachSepaZulaessig;


    /**
     * Postions-Index für Sortierungszwecke.
     */
    private int index;

    /**
     * Diese Felder werden nur zur Laufzeit als Sortierdaten genutzt und nicht gespeichert.
     */
    private Integer tempPosition;
    /**
     * Runtime-only companion to tempPosition, used with it for sorting and never written to the
     * database.
     */
    private String tempBezeichnung;
    /**
     * Persisted ordering value, unlike index and tempPosition, which exist only at runtime.
     */
    @DatabaseField
    private Integer position;
    /**
     * Persisted flag; isTempInactive below is its runtime-only counterpart.
     */
    @DatabaseField
    private boolean isInactive = false;
    private boolean isTempInactive = false;
    /**
     * Foreign key to the owning AccountGroup; many methods reach the bank access through it and
     * treat a null group as the default case.
     */
    @DatabaseField(foreign = true)
    private AccountGroup kundenstamm;
    private String bankname;
    /**
     * Lazy load list of transactions
     */
    @ForeignCollectionField(eager = false, orderColumnName = "laufendeNummer")
    private ForeignCollection<AccountTransaction> umsaetzeCol;
    /**
     * Sorted transactions, filled from {@link #umsaetzeCol} or from a server response
     */
    private AccountTransaction[] umsaetze;
    /**
     * Referenz auf das AccountDetails-Objekt, aus dem dieses Konto erzeugt wurde
     */
    private transient AccountDetails refAccountSource;
    /**
     * Set through setAllTransactionsFetched, which also clears hasNext whenever it becomes true.
     */
    private boolean allTransactionsFetched;

    /**
     * Runtime paging position for transaction pages; not stored in the database.
     */
    private int pagingOffset;
    /**
     * Whether the server reported more transaction pages; reset to false by prepareForSave and by
     * setAllTransactionsFetched(true).
     */
    private transient boolean hasNext;
    /**
     * Set by startLoadingValue and cleared by setDepotwert or loadingValueFailed, so the flag
     * marks a depot-value request that has not finished.
     */
    private transient boolean loadingValue;

    /**
     * The only one of the loading flags that is persisted, so it survives a reload from the
     * database.
     */
    @DatabaseField
    private boolean loadedAfterDataBinding;

    /**
     * Test-and-set flag read by shouldLoadTransactions; the handle*Result methods set it, and
     * loadTransactionsNextTime clears it.
     */
    private transient boolean transactionsLoaded;

    public BankContract() {
        super();
        // Starts the balance date at the creation time, so it is never null for a freshly built
        // instance.
        saldoDatum = new Date();
    }

    /**
     * Erzeugt einen Vertragsgegenstand mit Nummer und Bezeichnung.
     *
     * @param nummer       die Kontonummer als String
     * @param bezeichnung  die Kontobezeichnung
     */
    public BankContract(String nummer, String bezeichnung) {
        this(nummer, bezeichnung, null);
    }

    /**
     * Erzeugt einen Vertragsgegenstand mit Nummer, Bezeichnung und IBAN.
     *
     * @param nummer       die Kontonummer als String
     * @param bezeichnung  die Kontobezeichnung
     * @param iban         die IBAN, ohne diese Angabe wird ein Standardwert gesetzt
     */
    public BankContract(String nummer, String bezeichnung, String iban) {
        super();
        this.nummer = nummer;
        this.bezeichnung = bezeichnung;
        // A null IBAN is replaced by a fixed string from NativeBridge, so getAccountKey still
        // returns a non-null value on this path.
        this.iban = (iban != null) ? iban : NativeBridge.getString(2519);
    }

    public static String createAccountKey(String blz, String userId, String nummer, String subAcctNo) {
        // Joins number, sub-account feature, user id and bank code in that order, with separator
        // strings from NativeBridge between them; null parts become the text "null" through string
        // concatenation.
        return nummer + NativeBridge.getString(2520) + subAcctNo + NativeBridge.getString(2521) + userId + NativeBridge.getString(2522) + blz;
    }

    public String createAccountKey(String blz, String accountIdUserId) {
        // Computed only on the first call; later calls return the cached key even if they pass a
        // different blz or user id, and the key is shared with createAccountKey(boolean).
        if (accountKey == null) {
            accountKey = createAccountKey(blz, accountIdUserId, nummer, subAcctNo);
        }
        return accountKey;
    }

    /**
     * Setzt den Kontoschluessel, falls noch keiner vorhanden ist.
     *
     * @param preferNummer true, wenn die Kontonummer statt der IBAN verwendet werden soll
     * @return der Kontoschluessel
     */
    public String createAccountKey(boolean preferNummer) {
        // Shares the accountKey cache with the other overload, so whichever one runs first decides
        // the key. For example, if the IBAN is set and preferNummer is false, the IBAN becomes the
        // key; if the IBAN is null, the number is used even when preferNummer is false.
        if (accountKey == null) {
            if (!preferNummer && iban != null) {
                accountKey = iban;
            } else {
                accountKey = nummer;
            }
        }
        return accountKey;
    }

    public BankContract(AccountDetails reference, String blz, int index) {
        super();
        // Keeps the source so that getBezeichnung keeps following later name changes on that
        // AccountDetails.
        this.refAccountSource = reference;
        this.bezeichnung = reference.getBezeichnung();
        this.nummer = reference.getKontonummer();
        this.blz = reference.getBankleitzahl();
        this.iban = reference.getIban();
        this.bic = reference.getBic();
        this.inhaber = reference.getInhabername();
        this.terminFuerBeteiligtenkontoZulaessig = reference.isTerminFuerBeteiligtenkontoZulaessig();
        // The account counts as local when no bank code is given for comparison, or when the given
        // one equals the reference's bank code; a null reference bank code with a non-null blz
        // gives false.
        this.local = ((blz == null) || blz.equals(this.blz));
        this.index = index;

        // Group and bank name are only copied when the reference is itself linked to a contract;
        // otherwise kundenstamm and bankname stay null.
        BankContract vertragsgegenstand = reference.getVertragsgegenstand();
        if (vertragsgegenstand != null) {
            this.kundenstamm = vertragsgegenstand.getKundenstamm();

            // The bank name needs both the group and its access to be present; without either,
            // bankname stays null.
            if (vertragsgegenstand.getKundenstamm() != null && vertragsgegenstand.getKundenstamm().getZugang() != null) {
                this.bankname = vertragsgegenstand.getKundenstamm().getZugang().getBankName();
            }
        }
    }

    /**
     * Erzeugt ein Konto
     *
     * @param kundenstamm der Kundenstamm des Kontos
     * @param account     das Konto
     */
    public BankContract(AccountGroup kundenstamm, AccountData account) {
        super();
        this.kundenstamm = kundenstamm;
        this.blz = account.getBlz();
        this.nummer = account.getNummer();
        this.subAcctNo = account.getSubAcctNo();

        // In this constructor bezeichnung is still null, so the merge also takes the account's
        // name as bezeichnung, in addition to bankBezeichnung.
        merge(account);
    }

    /**
     * Bildet die erlaubten Geschaeftsvorfaelle einmalig auf Berechtigungen ab.
     */
    private void ensurePermissions() {
        // Runs only once per instance, as long as permissions is null; after that, the result is
        // kept until merge replaces it.
        if (permissions == null) {
            if (erlaubteGeschaeftsvorfaelle != null && erlaubteGeschaeftsvorfaelle.length != 0) {
                List<Permission> list = new ArrayList<>();
                // Names that Permission.fromName does not recognise give null and are dropped, so
                // the array can be shorter than the list of names.
                for (String name : erlaubteGeschaeftsvorfaelle) {
                    Permission permission = Permission.fromName(name);
                    if (permission != null) {
                        list.add(permission);
                    }
                }
                permissions = list.toArray(new Permission[list.size()]);
            } else {
                // A null or empty name list still leaves a non-null array, so later hasPermission
                // checks find nothing instead of reading null.
                permissions = NO_PERMISSIONS;
            }
        }
    }

    /**
     * Liefert die sortierten Umsaetze und laedt sie bei Bedarf aus {@link #umsaetzeCol}.
     */
    private AccountTransaction[] ensureUmsaetze() {
        // A non-null cache is returned unchanged, even if the database has changed meanwhile;
        // postRefresh, clearUmsaetze and the handle methods reset it to force a rebuild.
        AccountTransaction[] result = this.umsaetze;
        if (result == null) {
            Collection<AccountTransaction> collection = this.umsaetzeCol;
            if (collection == null) {
                result = new AccountTransaction[0];
            } else {
                result = new AccountTransaction[collection.size()];
                // Reading the lazy collection through toArray fetches its rows from the database.
                this.umsaetzeCol.toArray(result);
            }
            // Re-sorted here despite the collection's ORMLite order, so that date, pending state
            // and sequence number decide the order, with null entries last.
            Arrays.sort(result, new TransactionComparator());
            this.umsaetze = result;
        }
        return result;
    }

    /**
     * Ermittelt den Zeitraum zwischen dem fruehesten und dem spaetesten Buchungsdatum.
     *
     * @return der Zeitraum oder null, wenn die Liste leer ist
     */
    private org.apache.commons.lang3.Range<Date> getUmsatzDateRange(List<AccountTransaction> list) {
        Date from = null;
        Date to = null;
        // Finds the earliest and latest booking date in one pass, for example dates 5, 2 and 9 of
        // a month give the range 2 to 9. Each entry must have a non-null booking date, and an
        // empty list gives null.
        for (AccountTransaction transaction : list) {
            Date buchungsdatumDate = transaction.getBuchungsdatumDate();
            if (from == null || buchungsdatumDate.before(from)) {
                from = buchungsdatumDate;
            }
            // Skips an entry not later than the current maximum; otherwise, including for the
            // first entry, it becomes the new upper bound.
            if (to != null && !buchungsdatumDate.after(to)) {
                continue;
            }
            to = buchungsdatumDate;
        }
        if (from != null) {
            return org.apache.commons.lang3.Range.between(from, to);
        }
        return null;
    }

    public boolean checkVertragsgegenstandAllgemein() {
        // Equality is called on the NativeBridge string, so a null IBAN gives false instead of an
        // exception.
        return NativeBridge.getString(2523).equals(iban);
    }

    public void clearUmsaetze() {
        // The cache is cleared even for unsaved contracts, which have nothing in the database to
        // delete.
        umsaetze = null;
        DatabaseHelper helper = DatabaseHelper.getHelper(null, true);
        if (this.id != null) {
            try {
                final Dao<AccountTransaction, String> transactionDao = helper.getDao(AccountTransaction.class);
                final DeleteBuilder<AccountTransaction, String> builder = transactionDao.deleteBuilder();
                // Deletes every stored transaction whose column, named by this NativeBridge
                // string, equals this contract's id; an SQL failure is only logged, and the cache
                // is then already empty.
                builder.where().eq(NativeBridge.getString(2524), this.id);
                transactionDao.delete(builder.prepare());
            } catch (SQLException e) {
                AppLogFacade.logErrorWithCause(BankContract.class.getSimpleName(),
                        NativeBridge.getString(2525) + getAccountKey() + NativeBridge.getString(2526) + e.getMessage(), e);
            }
        }
    }

    public void clearUmsaetzeOlderThan(Date cutOffDate) {
        umsaetze = null;
        DatabaseHelper helper = DatabaseHelper.getHelper(null, true);
        if (this.id != null) {
            try {
                final Dao<AccountTransaction, String> transactionDao = helper.getDao(AccountTransaction.class);
                final DeleteBuilder<AccountTransaction, String> builder = transactionDao.deleteBuilder();
                // Uses lt, so rows whose compared date equals cutOffDate are kept and only
                // strictly older ones are deleted.
                builder.where().eq(NativeBridge.getString(2527), this.id).and().lt(NativeBridge.getString(2528), cutOffDate);
                transactionDao.delete(builder.prepare());
            } catch (SQLException e) {
                AppLogFacade.logErrorWithCause(BankContract.class.getSimpleName(),
                        NativeBridge.getString(2529) + getAccountKey() + NativeBridge.getString(2530) + e.getMessage(), e);
            }
        }
    }

    public String createUserIDIndependentAccountKey() {
        if (userIdIndependentAccountKey == null) {
            // Needs kundenstamm and its access to be set on the first call; the result is cached,
            // so later changes to the number or group are not reflected.
            userIdIndependentAccountKey = nummer + NativeBridge.getString(2531) + subAcctNo + NativeBridge.getString(2532)
                    + kundenstamm.getZugang().getBankCode();
        }
        return userIdIndependentAccountKey;
    }

    @Override
    public void deleteChildren(DatabaseHelper helper) {
        // Iterates a copy from getUmsaetze, so the lazy collection is loaded first if the cache
        // was empty.
        for (AccountTransaction accountTransaction : getUmsaetze()) {
            accountTransaction.delete(helper);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || BankContract.class != obj.getClass()) {
            return false;
        }
        BankContract other = (BankContract) obj;
        // Equality, like hashCode, depends only on the account number, so two contracts with the
        // same number but different sub-account or bank count as equal.
        return this.nummer.equals(other.nummer);
    }


    /**
     * Liefert den Kontoschluessel eines Kontos.
     * Wenn AccountKey gesetzt ist, wird er zurueck geliefert, sonst die IBAN.
     *
     * @return AccountKey oder IBAN
     */
    public String getAccountKey() {
        // Falls back to the IBAN until a key has been built, so log messages here may show the
        // IBAN or a built key.
        return accountKey != null ? accountKey : iban;
    }

    public String getBLZ() {
        // A missing bank code is taken from the group's access; when the group or access is
        // missing, the null stays.
        return blz == null && getKundenstamm() != null && getKundenstamm().getZugang() != null
                ? getKundenstamm().getZugang().getBankCode() : blz;
    }

    public String getBankBezeichnung() {
        return bankBezeichnung;
    }

    public String getBankname() {
        return bankname;
    }

    public String getBezeichnung() {
        // Once built from an AccountDetails, the name is read live from that source, and
        // setBezeichnung no longer affects what this returns.
        return refAccountSource == null ? bezeichnung : refAccountSource.getBezeichnung();
    }

    public String getBic() {
        // Same fallback as getBLZ: a null BIC is replaced by the access's BIC when group and
        // access exist.
        return bic == null && getKundenstamm() != null && getKundenstamm().getZugang() != null
                ? getKundenstamm().getZugang().getBic() : bic;
    }

    public BigDecimal getDepotwert() {
        return depotwert;
    }

    public String getIban() {
        return iban;
    }

    /**
     * Position des Kontos fuer Sortierungszwecke.
     *
     * @return die Position
     */
    public int getIndex() {
        return index;
    }

    public String getInhaber() {
        return inhaber;
    }

    public BigDecimal getKapitalsaldo() {
        return kapitalsaldo;
    }

    /**
     * Liefert den Kundenstamm des Kontos zurueck.
     *
     * @return der Kundenstamm
     */
    public AccountGroup getKundenstamm() {
        return kundenstamm;
    }

    /**
     * Liefert das Liquiditaetskonto.
     *
     * @return das Liquiditaetskonto
     */
    public AccountDetails getLiquiditaetskonto() {
        return liquiditaetskonto;
    }

    /**
     * Liefert den Non-Belbenia Bankzugang des Kontos bzw. null, wenn es keines gibt.
     *
     * @return der Bankzugang
     */
    public BankAccess getNonBelbeniaAccess() {
        // Returns the access only when it is an HBCI access; an account without a group, or with
        // any other kind of access, gives null.
        BankAccess access = kundenstamm == null ? null : kundenstamm.getZugang();
        return access != null && access.isHBCIAccess() ? access : null;
    }

    /**
     * Kontonummer.
     *
     * @return die Kontonummer
     */
    public String getNummer() {
        return nummer;
    }

    public int getPagingOffset() {
        return pagingOffset;
    }

    public Integer getPosition() {
        return position;
    }

    /**
     * Liefert die Referenzkonten des Kontos zurueck
     *
     * @return die Referenzkonten
     */
    public AccountDetails[] getReferenzkonten() {
        return referenzkonten;
    }

    public Date getSaldoDatum() {
        return saldoDatum;
    }

    public String getSaldoWaehrung() {
        return saldoWaehrung;
    }

    /**
     * @return Sparte
     */
    public int getSparte() {
        return sparte;
    }

    public String getSubAcctNo() {
        return subAcctNo;
    }

    public String getTempBezeichnung() {
        return tempBezeichnung;
    }

    public Integer getTempPosition() {
        return tempPosition;
    }

    /**
     * Liefert eine Kopie der sortierten Umsaetze zurueck.
     *
     * @return die Umsaetze
     */
    public AccountTransaction[] getUmsaetze() {
        // Hands out a new array so that callers cannot reorder or overwrite the cache; the
        // transaction objects themselves are shared, not copied.
        AccountTransaction[] original = ensureUmsaetze();
        AccountTransaction[] result = new AccountTransaction[original.length];
        System.arraycopy(original, 0, result, 0, result.length);
        return result;
    }

    public BigDecimal getVerfuegbarerBetragAZV() {
        return verfuegbarerBetragAZV;
    }

    public BigDecimal getVerfuegbarerBetragBrokerage() {
        return verfuegbarerBetragBrokerage;
    }

    public BigDecimal getVerfuegbarerBetragIZV() {
        return verfuegbarerBetragIZV;
    }

    public String getWaehrung() {
        return waehrung;
    }

    /**
     * @return Zuordnung
     */
    public int getZuordnung() {
        return zuordnung;
    }

    public void handleAgreeUmsaetzeResult(TransactionPage transactionPage, boolean abort) {
        // Marks the list as loaded first, so a shouldLoadTransactions call made during the rest of
        // the handling returns false.
        transactionsLoaded = true;
        AccountTransaction[] currentUmsaetze = transactionPage.getUmsaetze();
        if (id != null && DatabaseHelper.getHelper(null, true) != null) {
            // Compares the new page with the previous cache; when the cache is null, every new
            // transaction is flagged unseen.
            markUmsaetzeAsUnseen(this.umsaetze, currentUmsaetze);
        }

        // With an existing database, the account counts as fully fetched after any page; otherwise
        // only when the page reports no further page.
        if ((SessionManager.getInstance()).isDatabaseExists()) {
            this.setAllTransactionsFetched(true);
        } else {
            this.setAllTransactionsFetched(!transactionPage.getHasNext());
        }

        if (abort) {
            // Assigned after setAllTransactionsFetched, so the page's hasNext wins over the false
            // it may have set; an aborted load replaces the cache with this page only.
            this.hasNext = transactionPage.getHasNext();
            this.umsaetze = currentUmsaetze == null ? NO_TRANSACTIONS : currentUmsaetze;
        } else {
            // An unsaved contract keeps its transactions only in memory: the first page becomes
            // the cache and later pages are appended in arrival order, without sorting.
            if (id == null) {
                hasNext = transactionPage.getHasNext();
                if (umsaetze == null) {
                    umsaetze = currentUmsaetze == null ? NO_TRANSACTIONS : currentUmsaetze;
                } else if (currentUmsaetze != null) {
                    // Example: a cache of 3 entries and a page of 2 give a 5-element array, with
                    // the old ones at index 0 to 2 and the new ones at 3 to 4.
                    AccountTransaction[] all = new AccountTransaction[this.umsaetze.length + currentUmsaetze.length];
                    System.arraycopy(this.umsaetze, 0, all, 0, this.umsaetze.length);
                    System.arraycopy(currentUmsaetze, 0, all, this.umsaetze.length, currentUmsaetze.length);
                    umsaetze = all;
                }
            } else {
                if (org.apache.commons.lang3.ArrayUtils.isNotEmpty(transactionPage.getUmsaetze())) {
                    DatabaseHelper databaseHelper = DatabaseHelper.getHelper(null, true);
                    // Starts at the current time and moves back to the earliest booking date on
                    // the page. With pages dated the 3rd and the 7th, fromDate becomes the 3rd,
                    // and every stored row from that date on is replaced.
                    Date fromDate = new Date();
                    for (AccountTransaction s : transactionPage.getUmsaetze()) {
                        if (s.getBuchungsdatumDate().before(fromDate)) {
                            fromDate = s.getBuchungsdatumDate();
                        }
                    }
                    try {
                        final Dao<AccountTransaction, String> transactionDao = databaseHelper.getDao(AccountTransaction.class);
                        final DeleteBuilder<AccountTransaction, String> builder = transactionDao.deleteBuilder();
                        // The delete runs before the saves, so the page's range is replaced and
                        // not duplicated; if it fails, it is only logged and the saves still go
                        // ahead.
                        builder.where().eq(NativeBridge.getString(2533), this.id).and().ge(NativeBridge.getString(2534), fromDate);
                        transactionDao.delete(builder.prepare());
                    } catch (SQLException e) {
                        AppLogFacade.logErrorWithCause(BankContract.class.getSimpleName(),
                                NativeBridge.getString(2535) + getAccountKey() + NativeBridge.getString(2536) + e.getMessage(), e);
                    }
                    if (currentUmsaetze != null) {
                        for (AccountTransaction t : currentUmsaetze) {
                            // Each transaction is tied to this contract and saved; the id check
                            // above ensures that this contract already has a row.
                            t.prepareAndSave(databaseHelper, this);
                        }
                    }
                }
                // Runs for saved contracts even when the page was empty.
                refresh();
            }
        }
    }

    /**
     * Uebernimmt alle Umsaetze aus der Antwort und markiert sie als vollstaendig geladen.
     *
     * @param transactionPage REST response
     */
    public void handleAllUmsaetzeResponse(TransactionPage transactionPage) {
        this.transactionsLoaded = true;
        this.setAllTransactionsFetched(true);
        AccountTransaction[] currentUmsaetze = transactionPage.getUmsaetze();
        // Replaces the cache outright; a page without transactions leaves it null, so the next
        // getUmsaetze rebuilds it from the lazy collection.
        this.umsaetze = currentUmsaetze;
    }

    /**
     * Integriert das HBCI-Resultat der aktuellen Umsaetze in die persistenten Umsaetze.
     *
     * @param vonDatum    das Datum, ab dem die neuen Umsaetze gelten. Hier muessen die Umsaetze
     *                    dieses Tages zwar enthalten sein, alte Eintraege aus diesem Zeitraum werden aber geloescht,
     *                    wenn nicht die Rueckgabe komplett war.
     * @param result      das Resultat des Bankzugrifs
     * @param allResponse zeigt an, ob das Resultat komplett war oder zu einem spaeteren Zeitpunkt weitere Umsaetze abgerufen
     *                    werden sollen.
     */
    public void handleHBCIUmsaetzeResult(Date vonDatum, BookedTransaction[] result, boolean allResponse) {
        transactionsLoaded = true;
        AccountTransaction[] currentUmsaetze = null;
        DatabaseHelper databaseHelper = DatabaseHelper.getHelper(null, true);
        try {
            if (id != null && databaseHelper != null) {
                Dao<AccountTransaction, String> transactionDao = databaseHelper.getDao(AccountTransaction.class);
                String datePropertyName = NativeBridge.getString(2537);
                String contractIdPropertyName = NativeBridge.getString(2538);
                if (vonDatum == null) {
                    // The existing rows are read before anything is deleted, so that
                    // markUmsaetzeAsUnseen can compare the new results with what was stored.
                    // Without vonDatum, all rows of this contract are read.
                    currentUmsaetze = transactionDao.queryForEq(contractIdPropertyName, id).toArray(new AccountTransaction[0]);
                } else {
                    currentUmsaetze = transactionDao.queryBuilder().where().eq(contractIdPropertyName, id).and().ge(datePropertyName, vonDatum).query()
                            .toArray(new AccountTransaction[0]);
                }
                String allPendingPropertyName = NativeBridge.getString(2539);
                // A complete response deletes the rows whose flag column is TRUE. A partial
                // response with a start date deletes only FALSE-flagged rows dated on or after
                // vonDatum, and without a start date nothing is deleted.
                if (allResponse) {
                    DeleteBuilder<AccountTransaction, String> transactionDeleteBuilder = transactionDao.deleteBuilder();
                    transactionDeleteBuilder.where().eq(contractIdPropertyName, id).and().eq(allPendingPropertyName, Boolean.TRUE);
                    transactionDao.delete(transactionDeleteBuilder.prepare());
                } else if (vonDatum != null) {
                    DeleteBuilder<AccountTransaction, String> transactionDeleteBuilder = transactionDao.deleteBuilder();
                    transactionDeleteBuilder.where().eq(contractIdPropertyName, id).and().eq(allPendingPropertyName, Boolean.FALSE).and().ge(datePropertyName,
                            vonDatum);
                    transactionDao.delete(transactionDeleteBuilder.prepare());
                }
            }
            if (result != null) {
                // One single-element array is reused for every result, so markUmsaetzeAsUnseen can
                // check one transaction at a time without a new array per item.
                AccountTransaction[] one = new AccountTransaction[1];
                for (BookedTransaction resultUmsatz : result) {
                    // The allResponse flag is handed to each new transaction, which ties it to the
                    // flag values deleted above.
                    AccountTransaction transaction = new AccountTransaction(this, resultUmsatz, allResponse);
                    if (id != null && databaseHelper != null) { // nur wenn schon in DB gespeichert
                        one[0] = transaction;
                        markUmsaetzeAsUnseen(currentUmsaetze, one);
                    }
                    transaction.saveTree(databaseHelper);
                }
            }
            // Any SQLException during the query, delete or save loop skips this refresh and is
            // only logged, so some results may already be saved.
            refresh();
        } catch (SQLException e) {
            AppLogFacade.logErrorWithCause(BankContract.class.getSimpleName(),
                    NativeBridge.getString(2540) + getAccountKey() + NativeBridge.getString(2541) + e.getMessage(), e);
        }
    }

    public boolean hasAnyPermission(Permission... permissions) {
        // Called with no arguments, the loop does not run and the result is false.
        ensurePermissions();
        if (this.permissions == null) {
            return false;
        }
        for (Permission p : permissions) {
            if (ArrayUtils.indexOf(this.permissions, p) >= 0) {
                return true;
            }
        }
        return false;
    }

    public boolean hasFetchedAllTransactions() {
        return allTransactionsFetched;
    }

    public boolean hasLoadedAfterDataBinding() {
        return loadedAfterDataBinding;
    }

    public boolean hasNext() {
        return hasNext;
    }

    public boolean hasPermission(Permission permission) {
        ensurePermissions();
        // Lookup is by linear search over the permission array, as in hasAnyPermission.
        return permissions != null && ArrayUtils.indexOf(permissions, permission) >= 0;
    }

    public boolean hasTransactionsInDatabase() {
        // Also true for transactions held only in memory, and reading the lazy collection's size
        // may query the database.
        if ((this.umsaetze != null && this.umsaetze.length > 0)
                || (this.umsaetzeCol != null && this.umsaetzeCol.size() > 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Only the account number counts, as in equals, and it must be non-null.
        int result = nummer.hashCode();
        return result;
    }

    /**
     * Imports Umsaetze which are not in the date range for the current range. Umsaetze are grouped after the
     * {@link AccountTransaction#getBuchungsdatumDate()}.
     *
     * @param fromCurrentMobileBankingUmsaetze Umsaetze which are not HBCI Umsaetze ignoring the date range.
     */
    public void importUmsaetze(AccountTransaction[] fromCurrentMobileBankingUmsaetze) {
        // Copied into a linked list so the array from getUmsaetze can be grown.
        List<AccountTransaction> fusUmsaetze = new LinkedList<>(Arrays.asList(getUmsaetze()));

        //sammle alle Buchungsdaten und Bereiche
        org.apache.commons.lang3.Range<Date> umsRange = getUmsatzDateRange(fusUmsaetze);

        //füge alle Umsaetze ausserhalb des Bereichs ein.
        if (fromCurrentMobileBankingUmsaetze != null && fromCurrentMobileBankingUmsaetze.length > 0) {
            for (AccountTransaction umsatz : fromCurrentMobileBankingUmsaetze) {
                // An incoming transaction is added only when its booking date lies outside the
                // inclusive range of the existing ones and no equal entry is already present.
                // Example: existing dates from the 3rd to the 10th; an incoming entry from the
                // 12th is added, one from the 5th is skipped. With no existing transactions, every
                // non-duplicate is added.
                if ((umsRange == null || !umsRange.contains(umsatz.getBuchungsdatumDate()))
                        && !fusUmsaetze.contains(umsatz)) {
                    fusUmsaetze.add(umsatz);
                }
            }
        }
        // Entries that were added stay after the sorted existing ones in input order; nothing
        // re-sorts the cache here, because ensureUmsaetze only sorts when it builds the cache.
        this.umsaetze = fusUmsaetze.toArray(new AccountTransaction[fusUmsaetze.size()]);
    }

    public boolean isAlive() {
        // A contract without a group counts as alive; with a group, its access must be set.
        return kundenstamm == null || kundenstamm.getZugang().isAlive();
    }

    public boolean isAliveNonBelbeniaAccount() {
        // Needs the group's access to be non-null whenever a group is set.
        return kundenstamm != null && kundenstamm.getZugang().isAliveHBCIAccess();
    }

    public boolean isDarfIntraday() {
        return darfIntraday;
    }

    public boolean isBelbeniaAccount() {
        // Like isAlive, a missing group is treated as an own-bank account.
        return kundenstamm == null || kundenstamm.getZugang().isBelbeniaAccess();
    }

    public boolean isFreieEmpfDatenEingabeZulaessig() {
        return freieEmpfDatenEingabeZulaessig;
    }

    public boolean isGZSCard() {
        // gzs card account
        return sparte == 0 && zuordnung == CREDIT_CARD_GZS;
    }

    public boolean isInactive() {
        return isInactive;
    }

    public boolean isLoadingValue() {
        return loadingValue;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isNonBelbeniaAccount() {
        return kundenstamm != null && kundenstamm.getZugang().isHBCIAccess();
    }

    public boolean isTempInactive() {
        return isTempInactive;
    }

    /**
     * Getter fuer die Terminzulaessigkeit für Beteiligtenkonten
     *
     * @return boolean Wert der Antwort
     */
    public boolean isTerminFuerBeteiligtenkontoZulaessig() {
        return terminFuerBeteiligtenkontoZulaessig;
    }

    public boolean isTerminZulaessig() {
        return terminZulaessig;
    }

    public boolean isUmrechnungKtoBlznachSepaZulaessig() {
        return umrechnungKtoBlznachSepaZulaessig;
    }

    public void loadTransactionsNextTime() {
        transactionsLoaded = false;
    }

    public void loadingValueFailed() {
        this.loadingValue = false;
    }

    public void markUmsaetzeAsUnseen(AccountTransaction[] currentUmsaetze, AccountTransaction[] result) {
        // A null result leaves nothing to flag.
        if (result == null) {
            return;
        }
        // Without previous transactions to compare against, every result is new and so unseen.
        if (currentUmsaetze == null) {
            for (AccountTransaction transaction : result) {
                transaction.setUnseen(true);
            }
        } else {
            // Each result stays unseen unless matchesOtherUmsatz finds it among the previous ones.
            // The inner loop stops at the first match, so each result costs at most
            // currentUmsaetze.length comparisons.
            for (AccountTransaction resultUmsatz : result) {
                boolean loesche = false;
                int rc = currentUmsaetze.length;
                for (int r = 0; r < rc; r++) {
                    AccountTransaction current = currentUmsaetze[r];
                    if (resultUmsatz.matchesOtherUmsatz(current)) {
                        loesche = true;
                        break;
                    }
                }
                resultUmsatz.setUnseen(!loesche);
            }
        }
    }

    /**
     * Merged diese Konten mit einem anderen Konto.
     *
     * @param account    das dazuzumergende Konto
     * @param helper     das DatabaseHelper-Object
     */
    public void merge(BankContract account, DatabaseHelper helper) {
        // Takes over the other account's cached key as well, even when it is null, so the key can
        // be rebuilt later.
        this.accountKey = account.accountKey;
        this.iban = account.iban;
        this.bic = account.bic;
        this.kapitalsaldo = account.kapitalsaldo;
        this.saldoDatum = account.saldoDatum;
        this.waehrung = account.waehrung;
        this.darfIntraday = account.darfIntraday;

        // Derives the source's permissions first, so a source that has only business-case names
        // still passes on a computed array.
        account.ensurePermissions();
        if (account.permissions == null) {
            this.permissions = null;
        } else {
            // Copied into a new array so the two contracts do not share one permissions array; the
            // same is done for the reference accounts below.
            this.permissions = new Permission[account.permissions.length];
            System.arraycopy(account.permissions, 0, this.permissions, 0, this.permissions.length);
        }
        this.verfuegbarerBetragBrokerage = account.verfuegbarerBetragBrokerage;
        this.verfuegbarerBetragAZV = account.verfuegbarerBetragAZV;
        this.verfuegbarerBetragIZV = account.verfuegbarerBetragIZV;
        this.sparte = account.sparte;
        this.zuordnung = account.zuordnung;
        this.liquiditaetskonto = account.liquiditaetskonto;
        if (account.referenzkonten == null) {
            this.referenzkonten = null;
        } else {
            this.referenzkonten = new AccountDetails[account.referenzkonten.length];
            System.arraycopy(account.referenzkonten, 0, this.referenzkonten, 0, this.referenzkonten.length);
        }
        this.terminZulaessig = account.terminZulaessig;
        this.freieEmpfDatenEingabeZulaessig = account.freieEmpfDatenEingabeZulaessig;

        // With a null helper the merge stays in memory; number, bank code, name and group are
        // never taken from the other account.
        if (helper != null) {
            save(helper);
        }
    }

    /**
     * Merged dieses Konto mit einem anderen Konto.
     *
     * @param account das dazuzumergende Konto
     */
    public void merge(AccountData account) {
        // An existing name is kept, so a name set by the user survives a merge, while
        // bankBezeichnung always gets the account's latest name.
        if (bezeichnung == null) {
            bezeichnung = account.getBezeichnung();
        }
        bankBezeichnung = account.getBezeichnung();
        waehrung = account.getWaehrung();
        inhaber = account.getInhaber();
        iban = account.getIban();
        bic = account.getBic();
        // Assigned directly, so ensurePermissions will not derive anything while this value is
        // non-null.
        permissions = account.getErlaubteGeschaeftsvorfaelle();
    }

    /**
     * Aktualisiert den Saldo des Kontos, sofern ein Kapitalsaldo vorhanden ist.
     *
     * @param saldoResult der Saldo des Kontos
     */
    public void mergeSaldo(AccountData saldoResult) {
        BigDecimal saldo = saldoResult.getKapitalsaldo();
        // A result without a capital balance changes nothing and is not saved, so the previous
        // balance, currency and date stay.
        if (saldo != null) {
            this.kapitalsaldo = saldo;
            this.saldoWaehrung = saldoResult.getSaldoWaehrung();
            this.saldoDatum = saldoResult.getSaldoDatum();
            save();
        }
    }

    @Override
    public void postRefresh() {
        // Drops the sorted cache, so the next getUmsaetze reads the lazy collection again.
        this.umsaetze = null;
    }

    @Override
    public void prepareAndSaveChildren(DatabaseHelper helper) {
        // Each transaction is tied to this contract and saved, again from a copy obtained through
        // getUmsaetze.
        for (AccountTransaction accountTransaction : getUmsaetze()) {
            accountTransaction.prepareAndSave(helper, this);
        }
    }

    @Override
    public void prepareForSave(AccountGroup kundenstamm) {
        // Clears the paging flag and attaches the group before saving, and derives permissions
        // here so that the array is stored with the row.
        hasNext = false;
        this.kundenstamm = kundenstamm;
        ensurePermissions();
    }

    public void resetUmssaetzeUnseenFlag() {
        // Without a cache, the method returns early and the database flags are not reset either.
        if (umsaetze == null) {
            return;
        }

        for (AccountTransaction transaction : umsaetze) {
            if (transaction != null) {
                transaction.setUnseen(false);
            }
        }

        DatabaseHelper helper = DatabaseHelper.getHelper(null, true);
        if (this.id != null && helper != null) {
            try {
                UpdateBuilder<AccountTransaction, ?> builder = helper.getDao(AccountTransaction.class).updateBuilder();
                // Clears the flag column for every stored row of this contract, including rows
                // that are not in the cache.
                builder.where().eq(NativeBridge.getString(2542), this.id);
                builder.updateColumnValue(NativeBridge.getString(2543), Boolean.FALSE);
                builder.update();
            } catch (SQLException e) {
                AppLogFacade.logErrorWithCause(BankContract.class.getSimpleName(),
                        NativeBridge.getString(2544) + getAccountKey() + NativeBridge.getString(2545) + e.getMessage(), e);
            }
        }

    }

    @Override
    public void saveChildren(DatabaseHelper helper) {
        for (AccountTransaction accountTransaction : getUmsaetze()) {
            // Saves through saveTree without the prepare step, unlike prepareAndSaveChildren.
            accountTransaction.saveTree(helper);
        }
    }

    public void setAllTransactionsFetched(boolean allTransactionsFetched) {
        this.allTransactionsFetched = allTransactionsFetched;
        if (allTransactionsFetched) {
            // Marking everything fetched also ends paging; setting it to false leaves hasNext
            // unchanged.
            hasNext = false;
        }
    }

    public void setBankBezeichnung(String bankBezeichnung) {
        this.bankBezeichnung = bankBezeichnung;
    }

    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    public void setDepotwert(BigDecimal depotwert) {
        this.depotwert = depotwert;
        // Receiving a value ends the loading state started by startLoadingValue, and the value is
        // stored only for saved contracts.
        this.loadingValue = false;
        if (this.id != null) {
            this.save();
        }
    }

    public void setInactive(final boolean inactive) {
        this.isInactive = inactive;
    }

    public void setLoadedAfterDataBinding(boolean loadedAfterDataBinding) {
        this.loadedAfterDataBinding = loadedAfterDataBinding;
    }

    public void setPagingOffset(int pagingOffset) {
        this.pagingOffset = pagingOffset;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setTempBezeichnung(String tempBezeichnung) {
        this.tempBezeichnung = tempBezeichnung;
    }

    public void setTempInactive(final boolean tempInactive) {
        this.isTempInactive = tempInactive;
    }

    public void setTempPosition(Integer tempPosition) {
        this.tempPosition = tempPosition;
    }

    /**
     * Returns whether the transactions still have to be loaded and marks them as loaded.
     *
     * @return true if the transactions should be loaded, otherwise false
     */
    public boolean shouldLoadTransactions() {
        // Test-and-set: the first call after loadTransactionsNextTime returns true, and later
        // calls return false until the flag is cleared again.
        boolean flag = !this.transactionsLoaded;
        this.transactionsLoaded = true;
        return flag;
    }

    public void startLoadingValue() {
        this.loadingValue = true;
    }

    public void update(AccountBalance saldoResult) {
        // Overwrites all three amounts, including with null values, and stamps the balance with
        // the local time.
        this.kapitalsaldo = saldoResult.getKapitalsaldo();
        this.verfuegbarerBetragIZV = saldoResult.getVerfuegbarerBetragIZV();
        this.verfuegbarerBetragAZV = saldoResult.getVerfuegbarerBetragAZV();
        this.saldoDatum = new Date();

        if (this.id != null) {
            this.save();
        }
    }

    /**
     * Sortiert Umsaetze absteigend nach Buchungsdatum, dann vorgemerkte zuerst, dann nach laufender Nummer;
     * null-Eintraege stehen am Ende.
     */
    private static class TransactionComparator implements Comparator<AccountTransaction> {

        @Override
        public int compare(AccountTransaction first, AccountTransaction second) {
            int result = 0;
            // Two nulls are equal, and a single null sorts after any real transaction.
            if (first == null && second == null) {
                return 0;
            }
            if (first == null) {
                return 1;
            }
            if (second == null) {
                return -1;
            }
            // Reverses the operands to sort newest first; if either date is null, this step is
            // skipped and the next criteria decide.
            if (second.getBuchungsdatumDate() != null && first.getBuchungsdatumDate() != null) {
                result = second.getBuchungsdatumDate().compareTo(first.getBuchungsdatumDate());
            }
            if (result == 0) {
                // Reversed as well, so that true sorts before false; with equal dates, a pending
                // transaction comes before a booked one.
                result = Boolean.valueOf(second.isPending()).compareTo(Boolean.valueOf(first.isPending()));
            }
            // Falls back to ascending sequence number, for example 4 before 9 on the same date and
            // pending state; if either number is null, the entries stay equal.
            return result == 0 && second.getLaufendeNummer() != null && first.getLaufendeNummer() != null
                    ? first.getLaufendeNummer().compareTo(second.getLaufendeNummer()) : result;
        }
    }

}
