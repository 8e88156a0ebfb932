/*
 * Holds one bank access as an ORMLite row in table "zugang": the user ID, bank code, PINs and
 * HBCI/URL data, its customer groups (AccountGroup) and its TAN procedures, plus session-only
 * state that is not persisted. The child lists are lazy foreign collections. On first access they
 * are copied into plain arrays (ensureKundenstaemme, ensureTANVerfahren), and postRefresh drops
 * those arrays again; the save and delete methods walk these arrays. The static query methods load
 * accesses through DatabaseHelper and return null when no helper exists or the query fails.
 * handleAnmeldungResult merges a logon result (accounts, TAN procedures, SEPA limits) into this
 * access and saves it. When the URL is listed in the config, it first runs the B21 steps: resolve
 * a bank ID, load the base URL, start a session, enqueue the login and load the web keys.
 */
package de.belbenia.smartphone.android.banking.model;

import android.content.Context;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import app.auth.fingerprint.storage.db.DatabaseHelper;
import app.banking.order.BankListHolder;
import app.banking.order.BaseUrlResponse;
import app.banking.order.MofInfo;
import app.banking.order.OnlineBankingSession;
import app.banking.request.MofLoginCredentials;
import app.banking.request.B21LoginRequest;
import app.banking.store.FinBank;
import app.banking.store.TanMethod;
import app.http.caller.Caller;
import app.http.caller.HttpRequest;
import app.http.caller.ServiceClient;
import app.http.caller.ServiceException;
import app.log.AppLogFacade;
import app.log.ArrayUtils;
import app.login.step.B21LoginTask;
import app.main.BankingApplication;
import app.session.AppSettings;
import app.session.KeyValueParser;
import app.session.SessionManager;
import app.session.BankInfo.BankType;
import app.strings.NativeBridge;
import app.verify.ValueConsumer;
import banking.fints.jobs.BankUrlLoader;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import de.belbenia.smartphone.android.common.config.ConfigPlugin;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Repräsentiert einen Bankzugang.
 */
@DatabaseTable(tableName = "zugang")
public final class BankAccess extends BaseModel<BankAccess, Void> implements Serializable {

    /**
     * Version der Datenquelle
     */
    @DatabaseField
    private double datenquelleVersion;
    /**
     * Benutzerkennung
     */
    @DatabaseField
    private String benutzerkennung;
    /**
     * Kunden-ID
     */
    @DatabaseField
    private String kundenId;
    /**
     * DB-Id
     */
    @DatabaseField(generatedId = true)
    private long id;
    /**
     * Liste der Kundenstämme
     */
    private AccountGroup[] kundenstaemme;
    /**
     * Gruppierte GAD-Konten für die Brokerage-Suche
     */
    private AccountGroup[] groupedGADAccountsForBrokerage;
    /**
     * Liste der TAN Verfahren
     */
    private TanProcedure[] tanVerfahren;
    /**
     * Lazy foreign collection of the stored TAN procedures. It is read only when tanVerfahren is
     * null, to build that array.
     */
    @ForeignCollectionField(eager = false)
    /** Liste der TAN Verfahren */
    private ForeignCollection<TanProcedure> tanVerfahrenCol;
    /**
     * foreignAutoRefresh makes ORMLite load the referenced TanProcedure row together with this
     * access, so the selection is usable right after a query.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    /** Ausgewähltes TAN Verfahren */
    private TanProcedure selectedTANVerfahren;
    /** Rückfall-TAN-Verfahren */
    private TanProcedure mTANFallback;
    /**
     * Persisted token; updateUserPWToken writes it and saves the row at once.
     */
    @DatabaseField
    private String userPWToken;
    /**
     * Lazy foreign collection of the stored customer groups. ensureKundenstaemme copies it into
     * kundenstaemme.
     */
    @ForeignCollectionField(eager = false)
    private ForeignCollection<AccountGroup> kundenstaemmeCol;
    @DatabaseField
    private String institutsname;
    @DatabaseField
    private String institutsnameLang;
    @DatabaseField
    private int izvMinLeadTime;
    @DatabaseField
    private int izvMaxLeadTime;
    @DatabaseField
    private int izvMaxVzweckLength;
    @DatabaseField
    private int sepaMinLeadTime;
    @DatabaseField
    private int sepaMaxLeadTime;
    @DatabaseField
    private String custSysID;
    /**
     * Not persisted. handleAnmeldungResult sets it to true after a successful logon result.
     */
    private boolean hbciSynced;
    /**
     * Not persisted; it only lives as long as this object.
     */
    private boolean menuEvaluated;
    /**
     * These four SEPA ABP values are transient and have no DatabaseField, so they exist only in
     * memory. initFromSepaABPBankParams fills some of them from the bank parameters.
     */
    private transient int sepaABPLastDayOfMonth;
    private transient long sepaABPMonthDaysAvailable;
    private transient int sepaABPPeriodLenInMonths;
    private transient int sepaABPNumberOfDays;

    /**
     * Liefert die Identifikation dieses Zugangs aus Benutzer-ID und BLZ.
     */
    public String getIdentifikation() {
        // The value is built once and cached. Later setUserID or setBankCode calls do not reset
        // the cache. Because the field is transient, the value is rebuilt after deserialization.
        if (this.identifikation == null) {
            this.identifikation = this.getUserID() + NativeBridge.decode(17840) + this.getBankCode();
        }
        return this.identifikation;
    }

    /**
     * Liefert den temporär gültigen PIN-Wert.
     * 
     * @return der temporär gültige PIN.
     */
    public String getTransientPIN() {
        return this.transientPIN;
    }

    /**
     * Setzt den temporär gültigen PIN-Wert. Ist ein Kontext angegeben, wird der PIN zusätzlich gespeichert.
     * 
     * @param transientPIN der temporär gültige PIN.
     */
    public void setTransientPIN(final String transientPIN, Context context) {
        // The in-memory PIN is always replaced. A context is the signal to also persist it.
        this.transientPIN = transientPIN;

        if (context != null) {
            // With a context the value also becomes the stored PIN, and the whole row is saved
            // through the helper that getHelper(context, false) returns.
            this.pin = transientPIN;
            save(DatabaseHelper.getHelper(context, false));
        }
    }

    /**
     * Liefert den verwendeten PIN. Ist ein temporärer PIN gesetzt, wird der verwendet, ansonsten der gespeicherte PIN.
     * 
     * @return verwendeten PIN.
     */
    public String getUsedPIN() {
        // A non-null transient PIN wins. Example: pin "1111" and transientPIN null gives "1111";
        // after setTransientPIN("2222", null) it gives "2222".
        return this.transientPIN == null ? this.pin : this.transientPIN;
    }

    /**
     * Merkt temporärer PIN als gespeicherten PIN.
     */
    public void saveCurrentPIN() {
        // Only copies the value in memory; nothing is written to the database until a save method
        // runs.
        this.pin = this.transientPIN;
    }

    /**
     * Löscht gespeicherten und temporären PIN.
     */
    public void resetSavedPin() {
        // The chained assignment clears both values in one step, so getUsedPIN returns null
        // afterwards.
        this.pin = this.transientPIN = null;
    }

    /**
     * Liefert das aktuell verwendete TAN-Verfahren für diesen Zugang, wenn gesetzt.
     * 
     * @return das aktuell verwendete TAN-Verfahren für diesen Zugang, oder <code>null</code>, falls keines gesetzt.
     */
    public TanProcedure getSelectedTANVerfahren() {
        return this.selectedTANVerfahren;
    }

    /**
     * Liefert die Menüdefinition
     * 
     * @return Menüdefinition oder <code>null</code>
     */
    public ItemList getMenuDefinition() {
        return this.menuDefinition;
    }

    /**
     * Setzt die Menüdefinition
     * 
     * @param menuDefinition
     *            Menüdefinition
     */
    public void setMenuDefinition(final ItemList menuDefinition) {
        this.menuDefinition = menuDefinition;
    }

    /**
     * Liefert die Kundenstammliste
     * 
     * @return Kundenstammliste
     */
    public AccountGroup[] getKundenstaemme() {
        // The array is materialized first, so it is never null here. The array is copied but its
        // AccountGroup elements are shared, so changes to a group affect this access.
        this.ensureKundenstaemme();
        final AccountGroup[] result = new AccountGroup[this.kundenstaemme.length];
        System.arraycopy(this.kundenstaemme, 0, result, 0, result.length);
        return result;
    }

    /**
     * Liefert Benutzer-ID
     * 
     * @return Benutzer-ID
     */
    public String getUserID() {
        return this.userID;
    }

    /**
     * Liefert PIN
     * 
     * @return PIN
     */
    public String getPin() {
        return this.pin;
    }

    /**
     * Liefert BLZ
     * 
     * @return BLZ
     */
    public String getBankCode() {
        return this.bankCode;
    }

    /**
     * Liefert die zu verwendende BLZ
     * 
     * @return zu verwendende BLZ
     */
    public String getUseBLZ() {
        return this.useBankCode;
    }

    /**
     * Liefert Bankname
     * 
     * @return Bankname
     */
    public String getBankName() {
        return this.bankName;
    }

    /**
     * Liefert Beschriftung von Kundenkennung
     * 
     * @return Beschriftung von Kundenkennung
     */
    public String getKundenIdKey() {
        return this.kundenIdKey;
    }

    /**
     * Liefert Beschriftung von Benutzerkennung
     * 
     * @return Beschriftung von Benutzerkennung
     */
    public String getBenutzerIdKey() {
        return this.benutzerIdKey;
    }

    /**
     * Liefert URL
     * 
     * @return URL
     */
    public String getUrl() {
        return this.url;
    }

    /**
     * Liefert HBCI-Version
     * 
     * @return HBCI-Version
     */
    public String getHbciVersion() {
        return this.hbciVersion;
    }

    /**
     * Liefert die Scan-to-Bank-URL
     * 
     * @return Scan-to-Bank-URL
     */
    public String getScanToBankUrl() {
        return scanToBankUrl;
    }

    /**
     * Setzt Scan-to-Bank-URL
     * 
     * @param scanToBankUrl
     *            Scan-to-Bank-URL
     */
    public void setScanToBankUrl(String scanToBankUrl) {
        this.scanToBankUrl = scanToBankUrl;
    }

    /**
     * Liefert Lizenzschlüssel für Scan-to-Bank
     * 
     * @return Lizenzschlüssel für Scan-to-Bank
     */
    public String getScanToBankLicenceKey() {
        return scanToBankLicenceKey;
    }

    /**
     * Setzt Lizenzschlüssel für Scan-to-Bank
     * 
     * @param scanToBankLicenceKey
     *            Lizenzschlüssel für Scan-to-Bank
     */
    public void setScanToBankLicenceKey(String scanToBankLicenceKey) {
        this.scanToBankLicenceKey = scanToBankLicenceKey;
    }

    /**
     * Liefert Kundensystem-ID.
     * 
     * @return Kundensystem-ID
     */
    public String getCustSysID() {
        return this.custSysID;
    }

    /**
     * Liefert BIC
     * 
     * @return BIC
     */
    public String getBic() {
        return this.bic;
    }

    /**
     * Liefert Zeitstempel
     * 
     * @return Zeitstempel
     */
    public Date getCreationTime() {
        return this.creationTime;
    }

    /**
     * Liefert, ob Zugang synchronisiert wurde
     * 
     * @return <code>true</code> wenn Zugang synchronisiert wurde, <code>false</code> sonst
     */
    public boolean isHbciSynced() {
        return hbciSynced;
    }

    /**
     * Liefert, ob Account nicht als tot markiert ist
     * 
     * @return <code>true</code> wenn Account nicht tot ist, <code>false</code> sonst
     */
    public boolean isAlive() {
        return !this.dead;
    }

    /**
     * Liefert, ob Account weder HBCI-Zugang noch tot ist.
     *
     * @return <code>true</code> falls weder HBCI-Zugang noch tot, <code>false</code> sonst
     */
    public boolean isBelbeniaAccess() {
        // isBelbeniaAccess and isHBCIAccess are exact opposites: an access marked dead counts as
        // HBCI even when hasHBCI is false.
        return !this.hasHBCI && !this.dead;
    }

    /**
     * Liefert, ob Account ein HBCI-Account ist.
     * 
     * @return <code>true</code> falls HBCI-Account, <code>false</code> sonst
     */
    public boolean isHBCIAccess() {
        return this.hasHBCI || this.dead;
    }

    /**
     * Unlike isHBCIAccess, this ignores the dead flag and reports only hasHBCI.
     */
    public boolean isAliveHBCIAccess() {
        return this.hasHBCI;
    }

    /**
     * Liefert die Anzahl neuer Kreditkartenumsätze
     * 
     * @return Anzahl neuer Kreditkartenumsätze, kann 0 sein.
     */
    public int getAnzahlNeuerKreditkartenUmsaetze() {
        return this.anzahlNeuerKreditkartenUmsaetze;
    }

    /**
     * Setzt die Anzahl neuer Kreditkartenumsätze
     * 
     * @param anzahlNeuerKreditkartenUmsaetze
     *            Anzahl neuer Kreditkartenumsätze
     */
    public void setAnzahlNeuerKreditkartenUmsaetze(int anzahlNeuerKreditkartenUmsaetze) {
        this.anzahlNeuerKreditkartenUmsaetze = anzahlNeuerKreditkartenUmsaetze;
    }

    /**
     * Liefert, ob Auto-Sync verwendet werden soll
     * 
     * @return <code>true</code> wenn Auto-Sync verwendet werden soll, <code>false</code> sonst
     */
    public boolean isAutoSync() {
        return this.autoSync;
    }

    /**
     * Setzt, ob Auto-Sync verwendet werden soll
     * 
     * @param autoSync
     *            <code>true</code> wenn Auto-Sync verwendet werden soll, <code>false</code> sonst
     */
    public void setAutoSync(final boolean autoSync) {
        this.autoSync = autoSync;
    }

    /**
     * Liefert, ob Menü ausgewertet wurde
     * 
     * @return <code>true</code> wenn Menü ausgewertet wurde, <code>false</code> sonst
     */
    public boolean isMenuEvaluated() {
        return this.menuEvaluated;
    }

    /**
     * Setzt, ob Menü ausgewertet wurde
     * 
     * @param menuEvaluated
     *            <code>true</code> wenn Menü ausgewertet wurde, <code>false</code> sonst
     */
    public void setMenuEvaluated(final boolean menuEvaluated) {
        this.menuEvaluated = menuEvaluated;
    }

    /**
     * Setzt das TAN-Verfahren, welches verwendet werden soll
     * 
     * @param selectedTANVerfahren
     *            Verwendendes TAN-Verfahren
     */
    public void setSelectedTANVerfahren(final TanProcedureInfo selectedTANVerfahren) {
        // Builds a fresh TanProcedure owned by this access. It is neither added to tanVerfahren
        // nor saved here.
        this.selectedTANVerfahren = createTanVerfahren(selectedTANVerfahren);
    }

    public TanProcedure getmTANFallback() {
        return this.mTANFallback;
    }

    /**
     * Same conversion as for the selected procedure. The result is only kept in a non-persisted
     * field.
     */
    public void setmTANFallback(final TanProcedureInfo tanProcedureInfo) {
        this.mTANFallback = createTanVerfahren(tanProcedureInfo);
    }

    private TanProcedure createTanVerfahren(final TanProcedureInfo tanProcedureInfo) {
        // Arguments are the owner, name, function code, an auth mode derived from the name, and a
        // validity flag derived from the name and the decoupled flag.
        return new TanProcedure(
                this,
                tanProcedureInfo.getTanFunctionName(),
                tanProcedureInfo.getTanFunctionCode(),
                TanMethod.getAuthModeForTanFunctionName(tanProcedureInfo.getTanFunctionName()),
                TanMethod.checkValidTanFunctionName(tanProcedureInfo.getTanFunctionName(),
                        tanProcedureInfo.isDecoupledProcess()));
    }

    /**
     * Liefert TAN Verfahren für diesen Zugang
     * 
     * @return TAN Verfahren für diesen Zugang
     */
    public TanProcedure[] getTANVerfahren() {
        // A null argument only makes sure tanVerfahren exists, built from the collection or empty,
        // without adding anything.
        ensureTANVerfahren(null);

        final TanProcedure[] result = new TanProcedure[this.tanVerfahren.length];
        System.arraycopy(this.tanVerfahren, 0, result, 0, result.length);
        return result;
    }

    /**
     * Liefert die gültigen TAN-Verfahren für diesen Zugang
     * 
     * @return gültige TAN-Verfahren für diesen Zugang
     */
    public TanProcedure[] getValidTANVerfahren() {
        // Keeps the order of getTANVerfahren and drops procedures whose isValid is false. An
        // access without procedures yields an empty array.
        final List<TanProcedure> itanVerfahren = new ArrayList<TanProcedure>();
        for (final TanProcedure tanVerfahren : getTANVerfahren()) {
            if (tanVerfahren.isValid()) {
                itanVerfahren.add(tanVerfahren);
            }
        }

        return itanVerfahren.toArray(new TanProcedure[itanVerfahren.size()]);
    }

    /**
     * Gleicht die TAN-Verfahren dieses Zugangs mit der übergebenen Liste ab, ohne zu speichern.
     * 
     * @param newProcedures
     *            aktuelle TAN-Verfahren
     */
    public void handleTANVerfahrenWithoutSave(final List<TanProcedure> newProcedures) {
        // Keys are the function codes as strings. If two stored procedures share a code, only the
        // later one stays in the map, so only that one can be matched or removed below.
        final Map<String, TanProcedure> existing = new HashMap<String, TanProcedure>();
        for (final TanProcedure procedure : getTANVerfahren()) {
            existing.put(String.valueOf(procedure.getTanFunctionCode()), procedure);
        }
        for (final TanProcedure procedure : newProcedures) {
            // Removing the match here means that after this loop the map holds only procedures
            // that are missing from the new list.
            final TanProcedure known = existing.remove(String.valueOf(procedure.getTanFunctionCode()));
            if (known == null) {
                // An unknown code is appended to the array. If the current selection has the same
                // code, ensureTANVerfahren points it at the new object.
                addTANVerfahren(procedure);
            } else {
                // A known code keeps its existing object, and so its database identity, and takes
                // over the new data through merge.
                known.merge(procedure);
            }
        }
        if (existing.size() > 0) {
            for (final TanProcedure obsolete : existing.values()) {
                // The selection is cleared only when the obsolete entry was really in the array
                // and its function code equals the selected one.
                if (removeTANVerfahren(obsolete) && this.selectedTANVerfahren != null
                        && obsolete.getTanFunctionCode() == this.selectedTANVerfahren.getTanFunctionCode()) {
                    this.selectedTANVerfahren = null;
                }
                // Obsolete rows are deleted from the database at once, even though the rest of
                // this method does not save.
                obsolete.delete();
            }
        }
        // Fallback selection. Any SMART_TAN_PLUS procedure takes the selection; otherwise the
        // first valid one is chosen. Example: [A valid, B SMART_TAN_PLUS, C valid] selects A, then
        // B replaces it, and C is skipped because a selection exists.
        if (getSelectedTANVerfahren() == null) {
            for (final TanProcedure procedure : getTANVerfahren()) {
                if (procedure.getAuthMode() == AuthMode.SMART_TAN_PLUS
                        || this.selectedTANVerfahren == null && procedure.isValid()) {
                    this.selectedTANVerfahren = procedure;
                }
            }
        }
    }

    /**
     * Erstellt neuen leeren Bankzugang
     */
    public BankAccess() {
        // leer
    }

    /**
     * Erstellt neuen leeren Bankzugang ohne Benutzerkennung
     * 
     * @param bankCode
     *            Bankleitzahl
     * @param bankName
     *            Bankname
     */
    public BankAccess(final String bankCode, final String bankName) {
        // creationTime is set to now; updateSortOrder can later move it.
        super();
        this.bankCode = bankCode;
        this.bankName = bankName;
        this.creationTime = new Date();
    }

    /**
     * Erstellt neuen leeren Bankzugang
     * 
     * @param bankCode
     *            Bankleitzahl
     * @param userID
     *            Benutzer-ID
     * @param bankName
     *            Bankname
     */
    public BankAccess(final String bankCode, final String userID, final String bankName) {
        super();
        this.bankCode = bankCode;
        this.userID = userID;
        this.bankName = bankName;
        this.creationTime = new Date();
    }

    /**
     * Erzeugt einen neuen Bankzugang
     * 
     * @param bankInfo
     *            Bankinfo
     */
    public BankAccess(final BankAccessInfo bankInfo) {
        // Copies the bank master data from BankAccessInfo. userID stays null and dead keeps its
        // default of false.
        super();
        this.bankCode = bankInfo.getBankCode();
        this.useBankCode = bankInfo.getUseBankCode();
        this.bankName = bankInfo.getBankName();
        this.kundenIdKey = bankInfo.getLabelKundenID();
        this.benutzerIdKey = bankInfo.getLabelBenutzerkennung();
        this.url = bankInfo.getURL();
        this.hbciVersion = bankInfo.getHbciVersion();
        this.bic = bankInfo.getBIC();
        this.hasHBCI = bankInfo.hasHBCI();
        this.datenquelleVersion = bankInfo.getVersion();
        this.creationTime = new Date();
    }

    /**
     * Erzeugt neuen Bankzugang aus einer Banking-Session.
     * 
     * Der Zugang wird aber nicht gespeichert.
     * 
     * @param session
     *            Banking-Session
     * @param pin
     *            PIN
     * @param ctx
     *            Kontext, zum Laden von Bankinformationen
     */
    public BankAccess(final BankingSession session, final String pin, final Context ctx) {
        super();

        // The groups are taken straight from the session as an array. They only get rows once this
        // access is saved.
        this.kundenstaemme = session.getBelbeniaGroups(null);

        final AuthMode[] permittedTanModes = session.getAuthModes();
        // One TAN procedure per permitted auth mode, each with function code 0 and marked valid.
        // Example: two modes give an array of length two.
        final TanProcedure[] tanProcedures = new TanProcedure[permittedTanModes.length];
        int i = 0;
        for (final AuthMode permittedTanMode : permittedTanModes) {
            tanProcedures[i++] = new TanProcedure(this, permittedTanMode.getName(), 0, permittedTanMode, true);
        }
        this.tanVerfahren = tanProcedures;

        this.pin = pin;

        final UserAccount currentUser = session.getCurrentUser();
        final BankInfo bankInfo = currentUser.getBank();
        this.bankCode = bankInfo.getBankCode();

        // Ist kein Bankname aufgelöst, wird er aus den Bankdaten zur BLZ geholt
        String nonEmptyBankName = bankInfo.getResolvedBankName();
        // If the session has no resolved name, the bank data for the BLZ supplies one. If that
        // lookup finds nothing, the name stays the empty string.
        if (nonEmptyBankName.length() == 0) {
            final BankAccessInfo finBank = FinBank.findFinBankForBLZ(bankInfo.getBankCode(), ctx);
            if (finBank != null) {
                nonEmptyBankName = finBank.getBankName();
            }
        }
        this.bankName = nonEmptyBankName;

        // The user ID is the session user's VR-Net key, so find(bankCode, userID) can locate this
        // access later.
        this.userID = currentUser.getVRNetKey();
        this.creationTime = new Date();
    }

    /**
     * Fügt eine Dummy-Kundenstammgruppe hinzu, falls noch keine Kundenstämme vorhanden sind.
     *
     * @param ctx Kontext, zum Laden der Texte
     * @return die erstellte Gruppe oder <code>null</code>, falls bereits Kundenstämme vorhanden sind
     */
    public AccountGroup addDummyGroup(Context ctx) {
        // A dummy is added only when neither the foreign collection nor the array exists. Once
        // ensureKundenstaemme has produced an empty array, no dummy is created.
        if (this.kundenstaemmeCol == null && this.kundenstaemme == null) {
            // Accesses for which isBelbeniaAccess is true are named by their bank code; others by
            // a formatted text with user ID and bank name.
            String accountName = this.isBelbeniaAccess()
                    ?
                    this.bankCode
                    :
                    ctx.getString(R.string.accounts_section_title, this.userID, this.bankName);
            AccountGroup ret = AccountGroup.createForMultibanking(
                    this,
                    accountName,
                    ctx.getString(R.string.dummy_group_name)
            );
            // The dummy lives only in the array. It is stored when the save methods walk
            // getKundenstaemme.
            this.kundenstaemme = new AccountGroup[]{ret};
            return ret;
        } else {
            return null;
        }
    }

    /**
     * Entfernt die HBCI-Daten und TAN-Verfahren dieses Zugangs und speichert ihn.
     */
    public void convertToAgree21() {
        AppLogFacade.logDebug(NativeBridge.decode(17838), NativeBridge.decode(17839));
        // Clears everything that marks an HBCI access, so isBelbeniaAccess becomes true unless the
        // access is dead.
        this.hasHBCI = false;
        this.hbciVersion = null;
        this.url = null;
        this.selectedTANVerfahren = null;
        // Clearing an ORMLite foreign collection also deletes its rows. Nulling the array
        // afterwards makes getTANVerfahren rebuild an empty array from the now empty collection.
        this.tanVerfahrenCol.clear();
        this.tanVerfahren = null;
        // Saves the children through saveTree, then writes this row again with the cleared fields.
        this.saveTree();
        this.save();
    }

    // Query Methods
    // ---------------------------------------------------------------------------------------------

    /**
     * Lädt alle Zugänge
     * 
     * @return alle Zugänge
     */
    public static List<BankAccess> selectAll() {
        // Returns null rather than an empty list when no helper exists or the query fails, so
        // callers must check for null.
        final DatabaseHelper h = DatabaseHelper.getHelper(null, true);
        if (h == null) {
            return null;
        }
        try {
            // Sorted ascending on one column.
            return h.getDao(BankAccess.class).queryBuilder().orderBy(NativeBridge.decode(17836), true).query();
        } catch (final SQLException e) {
            app.log.AppLogFacade.logErrorWithCause(BankAccess.class.getSimpleName(),
                    NativeBridge.decode(17837) + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Sucht einen Zugang
     * 
     * @param bankCode
     *            Bankleitzahl
     * @param userID
     *            Benutzer-ID
     * @return einer oder <code>null</code>, falls keinen gefunden
     */
    public static BankAccess find(final String bankCode, final String userID) {
        final DatabaseHelper h = DatabaseHelper.getHelper(null, true);
        if (h == null) {
            return null;
        }
        try {
            final Dao<BankAccess, ?> bankAccessDao = h.getDao(BankAccess.class);
            final QueryBuilder<BankAccess, ?> qb = bankAccessDao.queryBuilder();
            // limit(1) means that when several rows share the BLZ and user ID, only the first one
            // the database returns is used.
            qb.limit(1L).where().eq(NativeBridge.decode(17818), bankCode).and().eq(NativeBridge.decode(17819), userID);
            final PreparedQuery<BankAccess> pq = qb.prepare();
            final List<BankAccess> result = bankAccessDao.query(pq);
            // An empty result is turned into null as well, so null means both "not found" and
            // "error".
            return result == null || result.isEmpty() ? null : result.get(0);
        } catch (final SQLException e) {
            app.log.AppLogFacade.logError(BankAccess.class.getSimpleName(),
                    NativeBridge.decode(17820) + bankCode + NativeBridge.decode(17821) + userID
                            + NativeBridge.decode(17822) + e.getMessage());
        }
        return null;
    }

    /**
     * Sucht als tot markierte Zugänge.
     * 
     * @return gefundene Zugänge oder <code>null</code> bei Fehler
     */
    public static List<BankAccess> findDeadNonBelbeniaAccesses() {
        final DatabaseHelper h = DatabaseHelper.getHelper(null, true);
        if (h == null) {
            return null;
        }
        try {
            final Dao<BankAccess, ?> bankAccessDao = h.getDao(BankAccess.class);
            final QueryBuilder<BankAccess, ?> qb = bankAccessDao.queryBuilder();
            // The list holds every access marked dead.
            qb.where().eq(NativeBridge.decode(17823), Boolean.TRUE);
            final PreparedQuery<BankAccess> pq = qb.prepare();
            final List<BankAccess> result = bankAccessDao.query(pq);
            // May be empty. null is returned only for a missing helper or an SQL error.
            return result;
        } catch (final SQLException e) {
            app.log.AppLogFacade.logError(BankAccess.class.getSimpleName(),
                    NativeBridge.decode(17824) + e.getMessage());
        }
        return null;
    }

    // Data Management Methods
    // ---------------------------------------------------------------------------------------------

    @Override
    public void prepareForSave(final Void none) {
        // keine extra Daten, daher nichts machen
    }

    /**
     * Walks the materialized arrays, so children that are only in memory (for example a dummy
     * group) are also prepared and saved, with this access as parent.
     */
    @Override
    public void prepareAndSaveChildren(final DatabaseHelper h) {
        for (final AccountGroup kundenstamm : this.getKundenstaemme()) {
            kundenstamm.prepareAndSave(h, this);
        }
        for (final TanProcedure ver : this.getTANVerfahren()) {
            ver.prepareAndSave(h, this);
        }
    }

    @Override
    public void postRefresh() {
        // After a refresh the arrays are dropped, so the next getter rebuilds them from the
        // refreshed collections. In-memory additions that were never saved are lost here.
        this.kundenstaemme = null;
        this.tanVerfahren = null;
    }

    // ------------------------------------------------------------------------------------------------

    @Override
    public void saveChildren(final DatabaseHelper h) {
        // Order: customer groups, TAN procedures, the selected procedure, then this row itself.
        for (final AccountGroup kundenstamm : this.getKundenstaemme()) {
            kundenstamm.saveTree(h);
        }
        for (final TanProcedure ver : this.getTANVerfahren()) {
            ver.saveTree(h);
        }
        // The selection may be an object that is not in the array (see setSelectedTANVerfahren),
        // so it is saved on its own.
        if (this.selectedTANVerfahren != null) {
            this.selectedTANVerfahren.save(h);
        }
        this.save(h);
    }

    /**
     * Speichert die Liste der TAN-Verfahren.
     */
    public void saveTanVerfahren() {
        // Saves only the TAN procedures and this row. Without a helper nothing is saved and
        // nothing is reported.
        final DatabaseHelper h = DatabaseHelper.getHelper(null, true);
        if (h != null) {
            for (final TanProcedure ver : this.getTANVerfahren()) {
                ver.saveTree(h);
            }
            this.save(h);
        }
    }

    @Override
    public void deleteChildren(final DatabaseHelper h) {
        // Deletes only the children; the row of this access is not deleted here.
        for (final AccountGroup kundenstamm : this.getKundenstaemme()) {
            kundenstamm.delete(h);
        }
        for (final TanProcedure ver : this.getTANVerfahren()) {
            ver.delete(h);
        }
    }

    // Service Methods
    // ---------------------------------------------------------------------------------------------
    private void ensureKundenstaemme() {
        // After this call kundenstaemme is never null: it is either a copy of the collection or an
        // empty array.
        if (this.kundenstaemme == null) {
            if (this.kundenstaemmeCol != null) {
                this.kundenstaemme = new AccountGroup[this.kundenstaemmeCol.size()];
                this.kundenstaemmeCol.toArray(this.kundenstaemme);
            } else {
                this.kundenstaemme = new AccountGroup[0];
            }
        }
    }

    /**
     * Three cases. No array but a collection: copy it with one extra slot for newTan, e.g.
     * collection size 2 gives length 3 with newTan last. No array and no collection: array of 0 or
     * 1. Array present: append newTan.
     */
    private void ensureTANVerfahren(final TanProcedure newTan) {
        if (this.tanVerfahren == null && this.tanVerfahrenCol != null) {
            this.tanVerfahren = new TanProcedure[this.tanVerfahrenCol.size() + (newTan != null ? 1 : 0)];
            this.tanVerfahrenCol.toArray(this.tanVerfahren);

            // In the first two cases the selection is not redirected to newTan, unlike the append
            // branch below.
            if (newTan != null) {
                this.tanVerfahren[this.tanVerfahren.length - 1] = newTan;
            }

        } else if (this.tanVerfahren == null) {
            this.tanVerfahren = new TanProcedure[newTan != null ? 1 : 0];
            if (newTan != null) {
                this.tanVerfahren[0] = newTan;
            }
        } else if (newTan != null) {
            // When a procedure is appended with the selected function code, the selection switches
            // to the new object.
            if (selectedTANVerfahren != null && selectedTANVerfahren.getTanFunctionCode() == newTan.getTanFunctionCode()) {
                selectedTANVerfahren = newTan;
            }

            this.tanVerfahren = ArrayUtils.append(this.tanVerfahren, newTan);
        }
    }

    private void addTANVerfahren(final TanProcedure tanProcedure) {
        ensureTANVerfahren(tanProcedure);
    }

    private boolean removeTANVerfahren(final TanProcedure tanProcedure) {
        // Runs only after getTANVerfahren has built the array. removeAll drops every element equal
        // to the argument.
        final List<TanProcedure> list = new ArrayList<TanProcedure>(Arrays.asList(this.tanVerfahren));
        final boolean contained = list.removeAll(Arrays.asList(tanProcedure));
        // The array is rebuilt only when something was removed. The return value tells
        // handleTANVerfahrenWithoutSave whether to clear the selection.
        if (contained) {
            this.tanVerfahren = new TanProcedure[list.size()];
            list.toArray(this.tanVerfahren);
        }
        return contained;
    }

    /**
     * Setzt eine neue Benutzer-ID
     * 
     * @param userID
     *            Benutzer-ID
     */
    public void setUserID(final String userID) {
        this.userID = userID;
    }

    /**
     * Setzt eine neue BLZ
     * 
     * @param bankCode
     *            Bankcode
     */
    public void setBankCode(final String bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * Setzt eine neue Benutzerkennung
     * 
     * @param benutzerkennung
     *            Benutzerkennung
     */
    public void setBenutzerkennung(final String benutzerkennung) {
        this.benutzerkennung = benutzerkennung;
    }

    /**
     * Setzt die zu verwendende BLZ
     * 
     * @param bankID
     *            zu verwendende BLZ
     */
    public void setUseBankCode(final String bankID) {
        this.useBankCode = bankID;
    }

    /**
     * Liefert das PIN-Token
     * 
     * @return das PIN-Token
     */
    public String getUserPWToken() {
        return this.userPWToken;
    }

    /**
     * Merkt die verwendeten TAN- und HBCI-Version und speichert
     * 
     * @param selectedTANProcedure
     *            TAN-Verfahren
     * @param hbciVersion
     *            HBCI-Version
     */
    public boolean updateAndSave(final TanProcedure selectedTANProcedure, final String hbciVersion) {
        // Replaces the selection with the given object as is and returns the result of save().
        this.selectedTANVerfahren = selectedTANProcedure;
        this.hbciVersion = hbciVersion;
        return save();
    }

    /**
     * Setzt die gruppierten GAD-Konten für die Brokerage-Suche; leere Arrays werden als <code>null</code> gemerkt.
     *
     * @param groupedGADAccounts die gruppierten Konten
     */
    public void setGADAccountsForBrokerage(AccountGroup[] groupedGADAccounts) {
        // Null and empty input are both stored as null, so getGADAccountsForBrokerage never
        // returns an empty array.
        if (groupedGADAccounts != null && groupedGADAccounts.length > 0) {
            this.groupedGADAccountsForBrokerage = groupedGADAccounts;
        } else {
            this.groupedGADAccountsForBrokerage = null;
        }
    }

    /**
     * Liefert die gruppierten GAD-Konten für die Brokerage-Suche.
     * @return gruppierte Konten oder <code>null</code>;
     */
    public AccountGroup[] getGADAccountsForBrokerage() {
        return this.groupedGADAccountsForBrokerage;
    }

    /**
     * Liefert den Institutsnamen.
     *
     * @return Institutsname.
     */
    public String getInstitutsname() {
        return this.institutsname;
    }

    /**
     * Liefert den langen Institutsnamen.
     *
     * @return langer Institutsname.
     */
    public String getInstitutsnameLang() {
        return this.institutsnameLang;
    }

    public int getIzvMaxLeadTime() {
        return this.izvMaxLeadTime;
    }

    public int getIzvMaxVzweckLength() {
        return this.izvMaxVzweckLength;
    }

    public int getIzvMinLeadTime() {
        return this.izvMinLeadTime;
    }

    public int getSepaMaxLeadTime() {
        return this.sepaMaxLeadTime;
    }

    public int getSepaMinLeadTime() {
        return this.sepaMinLeadTime;
    }

    public int getSepaABPLastDayOfMonth() {
        return this.sepaABPLastDayOfMonth;
    }

    /**
     * The persisted fields from here on are set by the constructors, mergeFinBank and
     * handleAnmeldungResult.
     */
    @DatabaseField
    private String bic;
    @DatabaseField
    private String hbciVersion;
    /**
     * In handleAnmeldungResult, config.contains checks this URL to decide whether the B21 steps
     * run.
     */
    @DatabaseField
    private String url;
    @DatabaseField
    private boolean hasHBCI;
    /**
     * mergeFinBank sets this to !hasHBCI. isAlive, isBelbeniaAccess and isHBCIAccess all read it.
     */
    @DatabaseField
    private boolean dead;
    @DatabaseField
    private String kundenIdKey;
    @DatabaseField
    private String benutzerIdKey;
    @DatabaseField
    private String useBankCode;
    @DatabaseField
    private String userID;
    @DatabaseField
    private String bankCode;
    @DatabaseField
    private String bankName;
    /**
     * Stored PIN column; getUsedPIN falls back to it when no transient PIN is set.
     */
    @DatabaseField
    private String pin;
    /**
     * Transient, so the cached identifier is rebuilt after deserialization.
     */
    private transient String identifikation;
    /**
     * Not declared transient, so unlike identifikation it is kept by Java serialization. It has no
     * DatabaseField.
     */
    private String transientPIN;
    private transient BankInfo currentBank;
    @DatabaseField
    private Date creationTime;
    /**
     * Not persisted; set through setMenuDefinition.
     */
    private ItemList menuDefinition;
    @DatabaseField
    private boolean autoSync;
    private transient int anzahlNeuerKreditkartenUmsaetze;
    /**
     * rzbkInfo, baseURL, mofBankid and webKeyList are only in memory and are filled by the B21
     * steps during handleAnmeldungResult.
     */
    private KeyValueParser rzbkInfo;
    private String baseURL;
    private String scanToBankLicenceKey;
    private String scanToBankUrl;
    private String mofBankid;
    private String[] webKeyList;
    /**
     * Persisted; setPrimaryB21BankIfNonPreset decides it and shouldDoB21Anmeldung requires it.
     */
    @DatabaseField
    private boolean primaereB21Verbindung;
    /**
     * Settable only through setBank21DataListener, which checks for a GAD access.
     */
    private Bank21DataListener bank21DataListener;

    /**
     * Liefert die aktuelle BankInfo.
     * 
     * @return BankInfo oder <code>null</code>.
     */
    public BankInfo getCurrentBank() {
        return this.currentBank;
    }

    /**
     * Merkt BankInfo für aktuellen Benutzer.  Dies ist in einem nicht-persistiertem Feld gespeichert.
     * 
     * @param currentBank
     *            die aktuelle BankInfo
     */
    public void setCurrentBank(final BankInfo currentBank) {
        this.currentBank = currentBank;
    }

    // Setter und Getter
    // ------------------------------------------------------------------------------------

    /**
     * Liefert die Base-URL bei B21-Anmeldung
     *
     * @return eine Base-URL oder <code>null</code>.
     */
    public String getBaseURL() {
        return this.baseURL;
    }

    public boolean isPrimaereB21Verbindung() {
        return this.primaereB21Verbindung;
    }

    public KeyValueParser getRzbkInfo() {
        return this.rzbkInfo;
    }

    public String getMOFBankId() {
        return this.mofBankid;
    }

    /**
     * Liefert die Liste der WebView-Schlüssel für diesen Bankzugang.
     * 
     * @return die Liste der WebView-Schlüssel oder <code>null</code>.
     */
    public String[] getWebKeyList() {
        return this.webKeyList;
    }

    /**
     * Setzt die Liste der WebView-Schlüssel für diesen Bankzugang.
     */
    public void setWebKeyList(final String[] webKeyList) {
        this.webKeyList = webKeyList;
    }

    /**
     * Liefert den Listener für die anschließende Weiterverarbeitung bei Bank21.
     * 
     * @return ein Bank21-Listener oder <code>null</code>.
     */
    public final Bank21DataListener getBank21DataListener() {
        return this.bank21DataListener;
    }

    /**
     * Merkt den Listener für die anschließende Weiterverarbeitung bei Bank21, sofern dies ein GAD-Zugang ist.
     * 
     * @param bank21DataListener
     *            der Bank21-Listener
     */
    public final void setBank21DataListener(final Bank21DataListener bank21DataListener) {
        // For a non-GAD access the argument is ignored and any earlier listener stays.
        if (SessionManager.getInstance().bankState().isGADAccess(this)) {
            this.bank21DataListener = bank21DataListener;
        }
    }

    /**
     * Liefert die Kunden-ID.
     * 
     * @return Kunden-ID.
     */
    public String getKundenId() {
        return this.kundenId;
    }

    /**
     * Liefert die Benutzerkennung.
     *
     * @return Benutzerkennung.
     */
    public String getBenutzerkennung() {
        return this.benutzerkennung;
    }

    private void setPrimaryB21BankIfNonPreset(final ScreenDelegate<? extends Serializable, ?> controller,
		final SessionManager sessionManager) {
		// Starts as primary when the session has only GAD access or no access map at all. This
		// first test reads SessionManager.getInstance(), not the parameter.
		boolean isPrimary = SessionManager.getInstance().hasGadAccessOnly() ||
				(SessionManager.getInstance().bankState().getZugangsMap() == null ||
						SessionManager.getInstance().bankState().getZugangsMap().isEmpty());
		// If another GAD access is already primary, this one is not. If this access is already
		// primary, the loop is skipped and only the first test decides.
		if (sessionManager.bankState().hasGADAccess() && !isPrimaereB21Verbindung()) {
			for (BankAccess bankAccess : sessionManager.bankState().getGADAccesses()) {
				if (bankAccess.isPrimaereB21Verbindung()) {
					isPrimary = false;
				}
			}
		}
		setIsPrimaereB21Verbindung(isPrimary);
		// A primary access also registers a BankInfo of type BANK21 in the application settings
		// and saves them at once.
		if (isPrimary) {
			// create the "bank" of the user
			final BankInfo newBank = new BankInfo(getBankName(), getBankCode());
			final AppSettings settings = SessionManager.getInstance().bankState().getApplicationSettings(controller.getContext());
			settings.addBank(newBank, null, BankType.BANK21);
			settings.saveInstance(controller.getContext());
		}
	}

	private boolean shouldDoB21Anmeldung(final SessionManager sessionManager) {
		// All four conditions must hold. Since doBank21Anmeldung sets an override URL first, a
		// second call in the same session returns false.
		return sessionManager.bankState().getBelbeniaAccess() == null &&
				sessionManager.bankState().getCurrentUser() == null &&
				sessionManager.getOverrideUrl() == null && isPrimaereB21Verbindung();
	}

	private void doBank21Anmeldung(final ScreenDelegate<? extends Serializable, ?> controller,
            final SessionManager sessionManager,
            final ServiceProvider services,
            final ValueConsumer<Boolean> callback) {
        MainActivity.setLoaderVisible(true);
        // The override URL is set before any network call, so it stays set even if loading the
        // base URL fails.
        sessionManager.setOverrideUrl(getUserID() + NativeBridge.decode(17814) + getBankCode());

        final BankUrlLoader bankUrlLoader = services.getBankUrlLoader();
        final HttpRequest httpRequest = bankUrlLoader.createRequest(this.mofBankid);
        try {
            // Runs synchronously on the calling thread; the toast below is therefore posted with
            // runOnUiThread.
            final BaseUrlResponse bankURL = bankUrlLoader.execute(httpRequest, null);
            if (bankURL != null && bankURL.isSuccessful()) {
                // The response body is kept as parsed key/value data; its raw text and the base
                // URL set up both the caller and the session.
                rzbkInfo = new KeyValueParser(bankURL.getResult());
                baseURL = bankURL.getBaseUrl();
                AppLogFacade.logDebug(this.getClass().getName(), this.baseURL + NativeBridge.decode(17815) + rzbkInfo);

                controller.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The base-URL toast appears only when the loaded config is not
                        // production.
                        if (!(ConfigLoader.loadPlugin(null, false).isProduction())) {
                            Toast.makeText(controller.getContext(), NativeBridge.decode(8012) + baseURL,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });

                final Caller<B21LoginRequest, OnlineBankingSession, Void> accountOwnerCaller = services.createCaller(baseURL, rzbkInfo.getRawText());
                // The session is started before the login is enqueued, so the login runs against
                // the new session.
                sessionManager.startSession(baseURL, rzbkInfo.getRawText());
                // The login uses getUsedPIN, so a transient PIN takes priority, plus the contracts
                // of all customer groups.
                final B21LoginRequest loginRequest = new B21LoginRequest(userID, getUsedPIN());
                loginRequest.setVertragsgegenstaende(getB21Vertragsgegenstaende());

                // Anmelden
                controller.enqueueRequest(accountOwnerCaller, loginRequest, null,
                        new B21LoginTask(controller, this, BankingApplication.getRouter(controller.getContext()), callback));

            } else {
                // A null or unsuccessful response shows the same logon-failed dialog as an
                // exception, but no login is enqueued.
                controller.showDialog(controller.getString(R.string.hinweis),
                        controller.getString(R.string.err_logon_failed), null);
                AppLogFacade.logDebug(BankAccess.class.getName(), NativeBridge.decode(17816));
            }
        } catch (final ServiceException e) {
            controller.showDialog(controller.getString(R.string.hinweis),
                    controller.getString(R.string.err_logon_failed), null);
            AppLogFacade.logDebugWithCause(BankAccess.class.getName(), NativeBridge.decode(17817), e);
        }
        // Reached after both success and failure. On success the loader is hidden once the login
        // is enqueued, not when it completes.
        MainActivity.setLoaderVisible(false);
    }

    private String resolveBankIdSync(final ScreenDelegate<? extends Serializable, ?> controller, final ServiceProvider services) {
		// Asks the bank list service for this bank code and uses the bank ID of the first entry.
		final ServiceClient<Void, BankListHolder, Void> bankListService = services.createBankListRequest(this.bankCode);
		try {
			final app.http.caller.Request<Void, Void> re = bankListService.createRequest(null, null);
			final BankListHolder bankList = (BankListHolder) bankListService.execute(re, null);
			if (bankList != null && bankList.getBanklist().length > 0) {
				return bankList.getBanklist()[0].getBankid();
			}
		} catch (final ServiceException e) {
			controller.showDialog(controller.getString(R.string.hinweis),
					controller.getString(R.string.err_logon_failed), null);
			AppLogFacade.logErrorWithCause(BankAccess.class.getName(), NativeBridge.decode(17835), e);
		}
		// null after an empty list or a ServiceException. The caller then skips the whole B21
		// flow.
		return null;
    }

    /**
     * Collects the contracts of all customer groups in group order; groups without contracts
     * contribute nothing.
     */
    private List<AccountSummary> getB21Vertragsgegenstaende() {
        final List<AccountSummary> accounts = new LinkedList<AccountSummary>();

        final AccountGroup[] groups = getKundenstaemme();
        if (groups != null) {
            for (final AccountGroup group : groups) {
                final BankContract[] accs = group.getVertragsgegenstaende();
                if (accs != null) {
                    accounts.addAll(AccountSummary.map(accs));
                }
            }
        }
        return accounts;
    }

    private void handleB21ExtendedFeatures(final ScreenDelegate<? extends Serializable, ?> controller,
                                           final SessionManager sessionManager,
                                           final ConfigPlugin config,
                                           final ServiceProvider services) {
        // The primary flag must be set first because shouldDoB21Anmeldung reads it.
        setPrimaryB21BankIfNonPreset(controller, sessionManager);

        // The bank ID is resolved once and then kept in memory; web keys are loaded only while
        // webKeyList is null.
        if (this.mofBankid == null) {
            mofBankid = resolveBankIdSync(controller, services);
        }
        if (this.mofBankid != null) {
            if (shouldDoB21Anmeldung(sessionManager)) {
                // Passes no callback, so B21LoginTask gets null.
                doBank21Anmeldung(controller, sessionManager, services, null);
            }
            if (this.webKeyList == null) {
                initMOFFeaturesSync(controller, config, services);
            }
        }
    }

    private void initMOFFeaturesSync(final ScreenDelegate<? extends Serializable, ?> controller,
                                     final ConfigPlugin config,
                                     final ServiceProvider services) {
        // The menu is refreshed only when web keys arrived; on failure webKeyList stays null and
        // the next call tries again.
        this.webKeyList = loadWebKeysSync(services, config);
        if (this.webKeyList != null) {
            refreshMenuItems(controller);
        }
    }

    private void refreshMenuItems(final ScreenDelegate<? extends Serializable, ?> controller) {
        controller.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread because the web keys are loaded synchronously on the
                // calling thread.
                MainActivity.refreshHomeOnUi(false);
            }
        });
    }

    /**
     * Matches groups by customer number. A new group is appended and saved with its children, and
     * the contracts argument is not used. An existing group receives each given contract, which is
     * then saved; the stored group is returned.
     */
    public AccountGroup mergeKundenstamm(
            final AccountGroup group,
            final Collection<BankContract> vertragsgegenstaende,
            final DatabaseHelper helper) {
        final String kundenNr = group.getKundennummer();
        ensureKundenstaemme();
        AccountGroup storedGroup = null;
        for (final AccountGroup oldGroup : this.kundenstaemme) {
            if (kundenNr.equals(oldGroup.getKundennummer())) {
                storedGroup = oldGroup;
                break;
            }
        }
        if (storedGroup == null) {
            this.kundenstaemme = ArrayUtils.append(this.kundenstaemme, group);
            group.prepareForSave(this);
            group.saveAndPrepareChildren(helper);
        } else {
            for (final BankContract vgg : vertragsgegenstaende) {
                storedGroup.addVertragsgegenstand(vgg);
                vgg.prepareForSave(storedGroup);
                vgg.saveAndPrepareChildren(helper);
            }
            return storedGroup;
        }
        return group;
    }

    /**
     * Like the BankAccessInfo constructor, but it keeps bankCode, userID and creationTime, derives
     * dead from hasHBCI and saves at once.
     */
    public void mergeFinBank(final BankAccessInfo bankInfo) {
        this.useBankCode = bankInfo.getUseBankCode();
        this.bankName = bankInfo.getBankName();
        this.kundenIdKey = bankInfo.getLabelKundenID();
        this.benutzerIdKey = bankInfo.getLabelBenutzerkennung();
        this.url = bankInfo.getURL();
        this.hbciVersion = bankInfo.getHbciVersion();
        this.bic = bankInfo.getBIC();
        this.hasHBCI = bankInfo.hasHBCI();
        this.datenquelleVersion = bankInfo.getVersion();
        // An access without HBCI is marked dead, so isHBCIAccess stays true while
        // isAliveHBCIAccess becomes false.
        this.dead = !hasHBCI;
        save();
    }

    public void handleSuccessfulLogon() {
        final String newBankName = SessionManager.getInstance().bankState().getCurrentUser().getBank().getResolvedBankName();
        // An empty resolved name never overwrites the stored one; the change is not saved here.
        if (newBankName.length() > 0 && !newBankName.equals(this.bankName)) {
            this.bankName = newBankName;
        }
    }

    public void setIsPrimaereB21Verbindung(final boolean isPrimaryB21Bank) {
        this.primaereB21Verbindung = isPrimaryB21Bank;
    }

    /**
     * Renames only the first group whose customer number equals the new state's and then stops.
     * Nothing happens without a state or a loaded collection.
     */
    public void updateNameAfterLogon(final UserAccount newState) {
        if (newState != null && this.kundenstaemmeCol != null) {
            final int kundenstammCount = this.kundenstaemmeCol.size();
            for (int idx = 0; idx < kundenstammCount; idx++) {
                final AccountGroup kundenstamm = this.kundenstaemme[idx];
                if (kundenstamm.getKundennummer() != null && kundenstamm.getKundennummer().equals(newState.getKundennummer())) {
                    kundenstamm.updateName(newState.getName());
                    return;
                }
            }
        }
    }

    /**
     * Setzt den Zeitstempel auf eine Millisekunde nach dem übergebenen Datum.
     *
     * @param date Referenzdatum
     * @return neuer Zeitstempel
     */
    public Date updateSortOrder(final Date date) {
        // Example: a date at 1000 ms gives a creationTime of 1001 ms, so this access sorts right
        // after the reference. The change is not saved here.
        this.creationTime = new Date(date.getTime() + 1L);
        return this.creationTime;
    }

    public void updateUserPWToken(final String tokenId) {
        this.userPWToken = tokenId;
        save();
    }

    public double getDatenquelleVersion() {
        return this.datenquelleVersion;
    }

    /**
     * The client is chosen by the config value stored under mofBankid. The credentials are user
     * ID, used PIN and bank ID. A ServiceException yields null.
     */
    private String[] loadWebKeysSync(final ServiceProvider services, final ConfigPlugin config) {
        final ServiceClient<MofLoginCredentials, MofInfo, Void> mofService
            = services.getMofClient(config.getString(mofBankid));
        try {
            final app.http.caller.Request<MofLoginCredentials, Void> webKeyVerify = mofService
                .createRequest(new MofLoginCredentials(userID, getUsedPIN(), mofBankid), null);
            final MofInfo mofInfo = (MofInfo) mofService.execute(webKeyVerify, null);
            final String[] result = mofInfo.getWebViewKeys();
            return result;
        } catch (final ServiceException e) { 
            AppLogFacade.logErrorWithCause(NativeBridge.decode(17833),
                    NativeBridge.decode(17834), e);
        }
        return null;
	}

    public void handleAnmeldungResult(final ScreenDelegate<? extends Serializable, ?> controller,
                                      final AccountData[] accounts,
                                      final BankAccessInfo bankInfo,
                                      final TanProcedureInfo[] tanProcedures,
                                      final SepaLimits izvLimits,
                                      final SepaLimits sepaLimits,
                                      final SepaLimits sepaABPLimits) {
        // Null accounts mean a failed logon: only the transient PIN is dropped and nothing else
        // changes.
        if (accounts == null) {
            this.transientPIN = null;
            return;
        }

        // Systemgrundlagen aktualisieren
        final SessionManager sessionManager = SessionManager.getInstance();
        final ConfigPlugin config = ConfigLoader.loadPlugin(null, false);
        final ServiceProvider services = ServiceProvider.getInstance();
        // The B21 steps run before the rest of the merge, and their network calls block this
        // method.
        if (config.contains(this.url)) {
            handleB21ExtendedFeatures(controller, sessionManager, config, services);
        }

        this.custSysID = bankInfo.getCustSysID();
        hbciSynced = true;
        // Kundenstämme der Bank aktualisieren
        ensureKundenstaemme();
        final AccountGroup finAPIGroup;
        boolean doChangeUser = false;

        Map<String, BankContract> previousFAccounts = null;
        // With no customer group, a multibanking group is created and the session is started for
        // it. Otherwise the first group is used.
        if (this.kundenstaemme.length == 0) {
            finAPIGroup = AccountGroup.createForMultibanking(this, null, null);
            this.kundenstaemme = new AccountGroup[]{finAPIGroup};
            sessionManager.setUserAndStart(finAPIGroup);
        } else {
            finAPIGroup = this.kundenstaemme[0];
            // Only a group that was synced before contributes its contracts for matching;
            // otherwise the session user is switched after the merge.
            if (finAPIGroup.syncedAccess()) {
                previousFAccounts = new HashMap<String, BankContract>();
                for (final BankContract account : finAPIGroup.getVertragsgegenstaende()) {
                    // Key is account number plus sub-account number as plain text, e.g. "123" and
                    // "01" give "12301". The same key is used for the new accounts.
                    previousFAccounts.put(account.getNummer() + account.getSubAcctNo(), account);
                }
            } else {
                doChangeUser = true;
            }
        }

        // The BIC is filled once, from the first account with a non-empty BIC; an existing BIC is
        // never replaced.
        if (this.bic == null) {
            for (int i = 0; i < accounts.length; i++) {
                final String bic = accounts[i].getBic();
                if (bic != null && !bic.isEmpty()) {
                    this.bic = bic;
                    break;
                }
            }
        }

        for (final AccountData account : accounts) {
            // Accounts without IBAN are skipped entirely. A stored contract with the same key
            // therefore stays in the map and is removed below.
            if (account.getIban() == null) {
                continue;
            }
            BankContract bankAccount = null;
            if (previousFAccounts != null) {
                bankAccount = previousFAccounts.remove(account.getNummer() + account.getSubAcctNo());
            }
            // Unmatched accounts become new contracts of the group; matched ones keep their object
            // and merge the new data.
            if (bankAccount == null) {
                finAPIGroup.addVertragsgegenstand(new BankContract(finAPIGroup, account));
            } else {
                bankAccount.merge(account);
            }
        }
        // Whatever is still in the map was not in this result and is removed from the group.
        if (previousFAccounts != null && previousFAccounts.size() > 0) {
            for (final BankContract bankAccount : previousFAccounts.values()) {
                finAPIGroup.removeVertragsgegenstand(bankAccount);
            }
        }
        // The switch happens after the contracts are merged, so the new user sees the current
        // contracts.
        if (doChangeUser) {
            sessionManager.setUser(finAPIGroup);
        }

        final List<TanProcedure> tanVerfahrenList = new LinkedList<TanProcedure>();
        for (final TanProcedureInfo tanProcedureInfo : tanProcedures) {
            // Null entries, decoupled procedures and procedures whose name maps to MTAN are not
            // offered.
            if (tanProcedureInfo == null || tanProcedureInfo.isDecoupledProcess()
                    || AuthMode.MTAN == TanMethod.getAuthModeForTanFunctionName(tanProcedureInfo.getTanFunctionName())) {
                continue;
            }
            tanVerfahrenList.add(createTanVerfahren(tanProcedureInfo));
        }
        // Reconciles without saving. Obsolete procedures are still deleted inside, and afterwards
        // tanVerfahren is non-null for the save loop below.
        handleTANVerfahrenWithoutSave(tanVerfahrenList);

        // Limits are only overwritten when supplied; otherwise the previous values stay.
        if (izvLimits != null) {
            this.izvMaxVzweckLength = izvLimits.getMaxPaymtPurposeLength();
            this.izvMinLeadTime = izvLimits.getMinLeadTime();
            this.izvMaxLeadTime = izvLimits.getMaxLeadTime();
        }
        if (sepaLimits != null) {
            this.sepaMinLeadTime = sepaLimits.getMinLeadTime();
            this.sepaMaxLeadTime = sepaLimits.getMaxLeadTime();
        }
        initFromSepaABPBankParams(sepaABPLimits);

        // Daten speichern
        final DatabaseHelper h = DatabaseHelper.getHelper(null, true);
        if (h != null) {
            // This row, the group, each contract and each TAN procedure are saved in that order,
            // and then this row once more.
            save(h);
            finAPIGroup.save(h);
            for (final BankContract bacc : finAPIGroup.getVertragsgegenstaende()) {
                bacc.save(h);
            }
            for (final TanProcedure tanVerfahren : this.tanVerfahren) {
                tanVerfahren.save(h);
            }
            save(h);
        }
    }

    private void initFromSepaABPBankParams(final SepaLimits limits) {
        // Null limits leave all SEPA ABP fields unchanged.
        if (limits == null) {
            return;
        }
        final String periodLengthInMonths = limits.getPeriodLenInMonths();
        final String marker = NativeBridge.decode(17825);
        if (periodLengthInMonths != null) {
            // The marker text, or any value of 10 characters or more, sets the fixed value 8191.
            if (periodLengthInMonths.equals(marker) || periodLengthInMonths.length() >= 10) {
                this.sepaABPPeriodLenInMonths = 8191;
            } else {
                // Otherwise each token found adds its bit. Example: the first and third tokens
                // give 2 | 8 = 10; with no token the result is 0.
                int answer = 0;
                if (periodLengthInMonths.contains(NativeBridge.decode(17826))) {
                    answer |= 2;
                }
                if (periodLengthInMonths.contains(NativeBridge.decode(17827))) {
                    answer |= 4;
                }
                if (periodLengthInMonths.contains(NativeBridge.decode(17828))) {
                    answer |= 8;
                }
                final String lastPeriodKey = NativeBridge.decode(17829);
                if (periodLengthInMonths.contains(lastPeriodKey)) {
                    answer |= 0x40;
                }
                if (periodLengthInMonths.contains(lastPeriodKey)) {
                    answer |= 0x1000;
                }
                this.sepaABPPeriodLenInMonths = answer;
            }
        }

        final String monthDaysAvailable = limits.getMonthDaysAvailable();
        // The month-day fields change only when the value starts with the marker or has exactly
        // the length required for its suffix case (64, 62 or 60); otherwise they keep their old
        // values.
        if (monthDaysAvailable != null) {
            final boolean startsWithMarker = monthDaysAvailable.startsWith(marker);
            final boolean hasSuffix = monthDaysAvailable.endsWith(NativeBridge.decode(17830));
            final boolean hasSecondSuffix = hasSuffix
                    ? monthDaysAvailable.endsWith(NativeBridge.decode(17831))
                    : monthDaysAvailable.endsWith(NativeBridge.decode(17832));
            if (startsWithMarker || hasSuffix && hasSecondSuffix && monthDaysAvailable.length() == 64
                    || hasSuffix && !hasSecondSuffix && monthDaysAvailable.length() == 62
                    || !hasSuffix && monthDaysAvailable.length() == 60) {
                this.sepaABPMonthDaysAvailable = 1073741824L;
                this.sepaABPNumberOfDays = 30;
            }
        }
    }

    /**
     * Serializable because it is kept in a field of this Serializable class; it receives the menu
     * definition when the B21 logon completes.
     */
    public interface Bank21DataListener extends Serializable {

        void anmeldungB21Completed(ItemList menuDefinition);

    }

}
