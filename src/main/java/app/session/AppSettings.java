package app.session;

import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.user.tan.TanStepsPanel;
import de.belbenia.smartphone.android.banking.model.BankIdentification;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.UserAccount;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardItem;

import app.auth.fingerprint.PasswordManager;
import app.crypto.Signer;
import app.log.AppLogFacade;
import app.main.BankingApplication;
import app.storage.ObjectStore;
import app.strings.NativeBridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Die Klasse hält die persistenten Einstellungen der App.
 */
public final class AppSettings {

    private static final String TAG = AppSettings.class.getName();

    public static final String FILE_NAME = "settings.xml";
    public static final String SETTINGS_KEY = "vr.de";

    private static final BankInfo[] NO_BANKS = new BankInfo[0];
    private static final int MASTERPASSWORD_ATTEMPTS = 5;
    private static final int CURRENT_SETTINGS_VERSION = 1;



    // Liste der Banken
    private List<BankInfo> banks;

    // Marker, ob ein BELBENIA-Zugang existiert oder nicht
    private boolean hasBelbeniaAccess = false;

    // Die Anzahl an Fehlversuchen bei der Eingabe des Masterpassworts.
    private int masterpasswordErrors = 0;

    // Der aktuelle Skalierungsfaktor für den Flickercode
    private float flickerScaleFactor;

    // Der aktuelle Skalierungsfaktor für den photoTAN Code
    private float photoTANScaleFactor;

    // Die Favoriten
    private String favorites;

    // Die Versionsnummer der Programmversion
    private int currentVersionCode;

    // Die ausgewählte Sperrzeit
    private Long lockTimeout;

    // Nimmt den ausgewählten Umkreis für den Verbundpartnerfinder auf
    private int finderSearchRadius;

    // Nimmt den ausgewählten Wert für die Reihenfolge der Finderanzeige auf (Filialen zuerst = true)
    private boolean branchesFirst;

    // Die zuletzt ausgewählte TAN-Eingabemethode
    private TanStepsPanel.TanInputMode lastSelectedTanMethod;

    // Bestätigung der Warnkontakte
    private boolean warningContactsConfirmed;

    // Bestimmt, ob das Menü einen Indikator anzeigt oder nicht
    private boolean showMenuIndicator = true;

    // Bestimmt, ob das Dashboard deaktiviert ist
    private boolean dashboardDisabled = false;

    // Die Widgets des Haupt-Dashboards
    private DashboardItem[] mainDashboardWidgets = null;

    // Die Labels zu Elementen im Hauptmenü, welche vom Nutzer verändert wurden
    private Map<Integer, String> menuItemsLabel;

    // Ob Crashlogs versendet werden sollen
    private boolean sendCrashLogsEnabled = false;

    // Ob Statistics versendet werden sollen
    private boolean sendStatisticsEnabled = false;

    // Ob das Logging für Multibanking aktiviert ist
    private boolean loggingEnabledForMultibanking = false;

    // Ob die automatische Synchronisierung deaktiviert ist
    private boolean autoSyncDisabled = false;

    // Die Zeit, wann MeineBank zuletzt aufgerufen wurde
    private long lastTimeCalledMeineBank;

    // Die Version dieses Settings-Formats
    private int settingsVersion;

    // Das zuvor ausgewählte Theme
    private int previousSelectedTheme;

    // Der zuletzt angezeigte Konto-IBAN des Nutzers
    private String lastTransactionsAccountIban;

    // Der zuletzt angezeigte Konto-Key des Nutzers
    private String lastTransactionsAccountKey;

    // Die konfigurierten PB Funktionen
    private String availablePBFunctions;

    // Hält Einstellungen je Nutzer
    private Map<String, UserSettings> userSettingsMap;

    // Ob die DB-Transaktionen bereinigt wurden
    private boolean dbTransactionsSanitized;

    // Die IDs der vom Nutzer gelöschten Dashboard Widgets
    private int[] userDeletedWidgets;

    // Transient flag used to force the Java serialization engine to ignore this field.
    private transient SessionManager sessionContext;

    {
        // Taken from SessionManager whenever an instance is constructed, since it is not part of
        // the saved state.
        sessionContext = SessionManager.getInstance();
    }

    /**
     * Hilfsmethode, um das passende Unterobjekt mit Einstellungen
     * für einen bestimmten Nutzer zu holen.
     *
     * @param createIfAbsent - true, wenn ein neues Objekt erzeugt werden soll, sofern noch keins besteht.
     * @param user - der Nutzer, für den das Objekt herausgesucht werden soll.
     * @param accOverride - bei {@code user}=={@code null}: ob der BELBENIA-Zugang der Sitzung verwendet werden soll.
     */
    private UserSettings currentUserSettings_old(
            final boolean createIfAbsent, final UserAccount user, final boolean accOverride) {

        // This separator is fetched separately from the one in getUserSettingsKey. Both lookups
        // hash bank code + separator + user id, so changing either string moves that path's users
        // to other map entries.
        final String separator = NativeBridge.getString(19084);

        UserSettings accountFeatures = null;

        String bankIdentifier = null;
        if (user == null) {
            final SessionManager appSessionContext = SessionManager.getInstance();

            // Ohne Nutzer nur über den BELBENIA-Zugang der Sitzung
            if (!accOverride || !appSessionContext.isDatabaseExists()) {
                return null;
            }

            final BankAccess fidZugang = appSessionContext.bankState().getBelbeniaAccess();
            if (fidZugang == null) {
                return null;
            }
            bankIdentifier = fidZugang.getBankCode() + separator + fidZugang.getUserID();
        }

        // If the map is missing and nothing may be created, this returns before any key is built.
        if (userSettingsMap == null) {
            if (createIfAbsent) {
                userSettingsMap = new HashMap<>();
            } else {
                return null;
            }
        }

        //-- Suffix nur bei user!=null aufbauen
        if (bankIdentifier == null) {
            // user is non-null here, because the null-user branch either returned or already set
            // bankIdentifier.
            bankIdentifier = user.getBank().getBankCode() + separator + user.getVRNetKey();
        }

        // Hash of the identifier
        final byte[] accountTokenHash = Signer.hash(bankIdentifier.getBytes());

        // Encoded hash used as map key
        final String uSettingsKey = Signer.toHex(accountTokenHash);

        // Keys are the hex form of Signer.hash over the identifier. An entry can only be found
        // again by rebuilding exactly the same identifier string.
        accountFeatures = userSettingsMap.get(uSettingsKey);

        // A missing entry is added only on request; with createIfAbsent false the caller gets
        // null.
        if (accountFeatures == null && createIfAbsent) {
            accountFeatures = new UserSettings();

            userSettingsMap.put(uSettingsKey, accountFeatures);
        }

        return accountFeatures;
    }

    /**
     * Ermittelt den Nutzerschlüssel für {@link #userSettingsMap}.
     *
     * @param user Der aktuelle Nutzer oder {@code null}.
     * @return String Der aktuelle Nutzerschlüssel für die Verwendung mit {@link #userSettingsMap}
     * oder {@code null}, falls keiner ermittelt werden kann.
     */
    private String getUserSettingsKey(final UserAccount user) {
        final String separator = NativeBridge.getString(19085);
        String bankIdentifier = null;

        // With a user the key is bank code + separator + VRNetKey. Without one it comes from the
        // session access (only when the database exists), then from the override URL.
        if (user != null) {
            bankIdentifier = user.getBank().getBankCode() + separator + user.getVRNetKey();

        } else {
            // Ohne Nutzer: Zugang aus der Sitzung oder Override-URL verwenden
            final BankAccess fidZugang = sessionContext.bankState().getBelbeniaAccess();
            if (fidZugang != null && sessionContext.isDatabaseExists()) {
                bankIdentifier = fidZugang.getBankCode() + separator + fidZugang.getUserID();
            }

            // The override URL is only a fallback when no access-based identifier was built.
            if (bankIdentifier == null &&
                    org.apache.commons.lang3.StringUtils.isNotEmpty((CharSequence) sessionContext.getOverrideUrl())) {
                bankIdentifier = sessionContext.getOverrideUrl();
            }

        }

        // null means no per-user entry can be addressed, and callers then use the global fields.
        return bankIdentifier;
    }

    /**
     * Nur vor dem Speichern aufzurufen. Hier werden Daten nur so gewaschen, wie wir sie aufbewahren wollen...
     */
    private void prepareForSave(final UserAccount user) {
        // Every bank entry with the user's bank code gets the VRNetKey copied in, or cleared,
        // depending on the per-user store flag. With no user or no banks nothing is touched.
        if (banks != null && user != null) {
            final String bankCode = user.getBank().getBankCode();
            for (final BankInfo bi : banks) {
                if (bi.getBankCode().equals(bankCode)) {
                    if (isStoreVRNetKey(user)) {
                        bi.setVRNetKey(user.getVRNetKey());
                    } else {
                        bi.setVRNetKey(null);
                    }
                }
            }
        }
        // Stamped on every save, which makes checkPreviousSelectedTheme return 0 afterwards.
        settingsVersion = CURRENT_SETTINGS_VERSION;
    }

    private boolean isStoreVRNetKey(final UserAccount user) {
        // Creates nothing, so a user without a per-user entry never has the VRNetKey kept.
        final UserSettings ufs = currentUserSettings_old(false, user, true);
        return ufs != null && ufs.isStoreVRNetKey();
    }

    /**
     * Setzt den Typ der Bank anhand des vorhandenen Zugangs.
     */
    private void updateBankTypeFromContext(final BankingSession sessionContext) {
        // A BELBENIA access takes precedence; when present, the B21 access is not looked at. Only
        // the first bank with a matching code is retyped. banks must be non-null.
        BankAccess ma = sessionContext.getBelbeniaAccess();
        if (ma != null) {
            final String bc = ma.getBankCode();
            for (final BankInfo bi : banks) {
                if (bc.equals(bi.getBankCode())) {
                    bi.setTyp(BankInfo.BankType.AGREE);
                    break;
                }
            }
            return;
        }

        ma = sessionContext.getB21Zugang();
        if (ma != null) {
            final String bc = ma.getBankCode();
            for (final BankInfo bi : banks) {
                if (bc.equals(bi.getBankCode())) {
                    bi.setTyp(BankInfo.BankType.BANK21);
                    break;
                }
            }
        }
    }

    public void setAvailablePBFunctions(String functions, Context context) {
        this.availablePBFunctions = functions;
        // The result is discarded; the call only makes sure a per-user entry exists before saving,
        // when a key can be built.
        currentUserSettings(true);
        saveInstance(context);
    }

    public void resetPBFunctions(Context context) {
        this.availablePBFunctions = null;
        saveInstance(context);
    }

    public String getAvailablePBFunctions() {
        return availablePBFunctions;
    }

    public void setCurrentVersionCode(int currentVersionCode, Context context) {
        this.currentVersionCode = currentVersionCode;
        saveInstance(context);
    }

    public int getCurrentVersionCode() {
        return currentVersionCode;
    }

    public void setMainDashboardWidgets(DashboardItem[] mainDashboardWidgets, Context context) {
        final UserAccount user = sessionContext.bankState().getCurrentUser();
        // With accOverride false, no current user means no per-user entry, and the global field is
        // written. With a user, the map and entry are created.
        final UserSettings ufs = currentUserSettings_old(true, user, false);
        if (ufs == null) {
            this.mainDashboardWidgets = mainDashboardWidgets;
        } else {
            ufs.setMainDashboardWidgets(mainDashboardWidgets);
        }
        saveInstance(context);
    }

    public DashboardItem[] getMainDashboardWidgets() {
        final UserAccount user = sessionContext.bankState().getCurrentUser();
        final UserSettings ufs = currentUserSettings_old(false, user, false);
        if (ufs == null) {
            // The global value is only exposed when the database exists.
            return sessionContext.isDatabaseExists() ? mainDashboardWidgets : null;

        } else {
            return ufs.getMainDashboardWidgets();
        }
    }

    public void setMenuItemLabel(Integer menuItemId, String label, Context context) {
        // Written to both the per-user entry and the global map. The global map is the fallback
        // when the per-user entry has no label for this id.
        final UserSettings ufs = currentUserSettings(true);
        if (ufs != null) {
            ufs.setMenuItemsLabel(menuItemId, label);
        }
        if (menuItemsLabel == null) {
            menuItemsLabel = new HashMap<>();
        }
        menuItemsLabel.put(menuItemId, label);
        saveInstance(context);
    }

    public String getMenuItemLabel(Integer menuItemId, Context context) {
        final UserSettings ufs = currentUserSettings(false);
        if (ufs != null) {
            final String label = ufs.getMenuItemLabel(menuItemId);
            if (label != null) {
                return label;
            }
        }
        if (menuItemsLabel == null) {
            return null;
        }
        return menuItemsLabel.get(menuItemId);
    }

    public void setLastTransactionsAccountIban(String accountIban, Context context) {
        UserSettings ufs = currentUserSettings(true);
        if (ufs != null) {
            ufs.setLastTransactionsAccountIban(accountIban);
        }
        this.lastTransactionsAccountIban = accountIban;

        saveInstance(context);
    }

    public String getLastTransactionsAccountIban() {
        UserSettings ufs = currentUserSettings(false);

        if (ufs != null) {
            // Once a per-user entry exists its value is returned even when null. The global field
            // is used only when no entry can be resolved.
            return ufs.getLastTransactionsAccountIban();
        }
        return lastTransactionsAccountIban;
    }

    public void setLastTransactionsAccountKey(String accountKey, Context context) {
        UserSettings ufs = currentUserSettings(true);
        if (ufs != null) {
            ufs.setLastTransactionsAccountKey(accountKey);
        }
        this.lastTransactionsAccountKey = accountKey;

        saveInstance(context);
    }

    public String getLastTransactionsAccountKey() {
        UserSettings ufs = currentUserSettings(false);

        if (ufs != null) {
            return ufs.getLastTransactionsAccountKey();
        }
        return lastTransactionsAccountKey;
    }

    public boolean isBranchesFirst() {
        final UserSettings ufs = currentUserSettings(false);
        if (ufs != null) {
            final Boolean value = ufs.getBranchesFirst();
            if (value != null) {
                return value;
            }
        }
        return branchesFirst;
    }

    public int getFinderSearchRadius() {
        final UserSettings ufs = currentUserSettings(false);
        if (ufs != null) {
            final int value = ufs.getFinderSearchRadius();
            // A per-user radius of 0 counts as unset and falls back to the global value.
            if (value != 0) {
                return value;
            }
        }

        return finderSearchRadius;
    }


    public void setFinderConfigurationParameters(int searchRadius, boolean branchesFirst, Context context) {
        final UserSettings ufs = currentUserSettings(true);
        if (ufs != null) {
            ufs.setFinderSearchRadius(searchRadius);
            ufs.setBranchesFirst(branchesFirst);
        }

        // The global copy is always updated, so it serves as fallback when no per-user entry can
        // be resolved.
        this.finderSearchRadius = searchRadius;
        this.branchesFirst = branchesFirst;

        saveInstance(context);
    }

    /**
     * Gibt bei vorhandener Datenbank die erste Bank vom Typ AGREE zurück, sonst die erste GAD-Bank,
     * ansonsten den ersten Zugang in der Liste.
     * null, falls es gar keine Zugänge gibt.
     */
    public BankInfo findMostRecentBank() {
        BankInfo recentInfo = null;

        if (this.banks != null && !this.banks.isEmpty()) {
            if (sessionContext.isDatabaseExists()) {
                // Update the bank types from the current session.
                if (sessionContext.bankState() != null) {
                    updateBankTypeFromContext(sessionContext.bankState());
                }

                // Prefer an AGREE bank, otherwise take the first GAD bank.
                for (final BankInfo bankInfo : banks) {
                    // An AGREE bank wins and ends the search. Until then the first GAD bank is
                    // kept as candidate.
                    if (bankInfo.getTyp().equals(BankInfo.BankType.AGREE)) {
                        recentInfo = bankInfo;
                        break;
                    }

                    if (bankInfo.isGAD() && recentInfo == null) {
                        recentInfo = bankInfo;
                    }
                }
            }
            // Without a database, or with no AGREE or GAD bank, the first list entry is used.
            // Because addBank inserts at the front, that is the most recently added bank.
            if (recentInfo == null) {
                // Use the first list entry for this.
                recentInfo = banks.get(0);
            }
        }
        return recentInfo;
    }


    /**
     * Sollte nicht aufgerufen werden, wenn man nicht mindestens im BankState ist.
     */
    @Deprecated
    public UserSettings currentUserSettings(final boolean createIfAbsent) {
        // Uses the older key derivation with accOverride set. getPhotoTANScaleFactor and
        // setPhotoTANScaleFactor go through currentUserSettings_new instead, so for the same user
        // the two scale factors may live in different entries. bankState() must be non-null.
        final UserAccount user = sessionContext.bankState().getCurrentUser();
        return currentUserSettings_old(createIfAbsent, user, true);
    }

    /**
     * Liefert die Einstellungen des aktuellen Nutzers.
     *
     * @param createIfAbsent - Soll bei Nichtexistenz ein neues {@link UserSettings} Objekt angelegt und im Modell
     *                       bereitgestellt werden?
     * @return UserSettings Das benötigte Objekt, neu angelegt bei Bedarf.
     */
    public UserSettings currentUserSettings_new(final boolean createIfAbsent) {
        final UserAccount user = sessionContext.bankState().getCurrentUser();
        return this.currentUserSettings(createIfAbsent, user);
    }

    /**
     * Liefert die Einstellungen zum Schlüssel aus {@link #getUserSettingsKey(UserAccount)}.
     */
    private UserSettings currentUserSettings(final boolean createIfAbsent, final UserAccount user) {
        final String bankIdentifier = getUserSettingsKey(user);

        // Without a key nothing is created, not even the map.
        if (bankIdentifier != null) { // Ohne Schlüssel können wir nicht loslegen...

            // Once a key exists, the map is created even when createIfAbsent is false.
            if (userSettingsMap == null) {
                userSettingsMap = new HashMap<>();
            }

            // Hash of the identifier
            final byte[] accountTokenHash = Signer.hash(bankIdentifier.getBytes());

            // Encoded hash used as map key
            final String uSettingsKey = Signer.toHex(accountTokenHash);

            UserSettings accountFeatures = userSettingsMap.get(uSettingsKey);

            if (accountFeatures == null && createIfAbsent) {
                accountFeatures = new UserSettings();

                userSettingsMap.put(uSettingsKey, accountFeatures);
            }

            return accountFeatures;
        }

        return null;
    }

    public void setFavorites(String favoritesString, Context context) {
        final UserSettings ufs = currentUserSettings(true);
        if (ufs != null) {
            ufs.setFavorites(favoritesString);
        }
        this.favorites = favoritesString;

        saveInstance(context);
    }

    public String getFavorites() {
        final UserSettings ufs = currentUserSettings(false);
        if (ufs != null) {
            final String value = ufs.getFavorites();
            if (value != null) {
                return value;
            }
        }

        return sessionContext.isDatabaseExists() ? favorites : null;
    }

    public void setPreviousSelectedTheme(int theme) {
        // Not saved here; setShowMenuIndicator and setLastTimeCalledMeineBank behave the same way.
        this.previousSelectedTheme = theme;
    }

    public int getPreviousSelectedTheme() {
        return previousSelectedTheme;
    }

    public int checkPreviousSelectedTheme() {
        // Only settings not yet stamped by prepareForSave yield the stored theme; after any save
        // the result is 0.
        if (settingsVersion == CURRENT_SETTINGS_VERSION) {
            return 0;
        } else {
            return previousSelectedTheme;
        }
    }

    public int getSettingsVersion() {
        return settingsVersion;
    }

    public void setStatisticsEnabled(boolean enabled, Context context) {
        this.sendStatisticsEnabled = enabled;

        saveInstance(context);
    }

    public boolean isStatisticsEnabled() {
        return sendStatisticsEnabled;
    }

    public void setCrashLogsEnabled(boolean enabled, Context context) {
        this.sendCrashLogsEnabled = enabled;
        saveInstance(context);
    }

    public boolean isCrashLogsEnabled() {
        return this.sendCrashLogsEnabled;
    }

    @Deprecated
    public boolean isAutoSyncDisabled() {
        UserSettings ufs = currentUserSettings(false);

        // A per-user entry decides whenever one exists, even if its flag was never set.
        return ufs != null ? ufs.isAutoSyncDisabled() : autoSyncDisabled;
    }

    public void setLastTimeCalledMeineBank(long time) {
        this.lastTimeCalledMeineBank = time;
    }

    public long getLastTimeCalledMeineBank() {
        return lastTimeCalledMeineBank;
    }

    public void setLoggingEnabledForMultibanking(boolean enabled, Context context) {
        this.loggingEnabledForMultibanking = enabled;
        saveInstance(context);
    }

    public boolean isLoggingEnabledForMultibanking() {
        return loggingEnabledForMultibanking;
    }

    public void setShowMenuIndicator(boolean showMenuIndicator) {
        this.showMenuIndicator = showMenuIndicator;
    }

    public boolean isShowMenuIndicator() {
        return showMenuIndicator;
    }

    public void setLastSelectedTanMethod(TanStepsPanel.TanInputMode tanMethod, Context context) {
        final UserSettings ufs = currentUserSettings(true);
        if (ufs != null) {
            ufs.setLastSelectedTanMethod(tanMethod);
        }
        this.lastSelectedTanMethod = tanMethod;

        saveInstance(context);
    }

    public TanStepsPanel.TanInputMode getLastSelectedTanMethod() {
        final UserSettings ufs = currentUserSettings(false);
        if (ufs != null) {
            final TanStepsPanel.TanInputMode tim = ufs.getLastSelectedTanMethod();
            // A per-user entry without a stored method yields OPTIC rather than the global value.
            if (tim != null) {
                return tim;
            } else {
                // Ohne gespeicherte Methode: OPTIC
                return TanStepsPanel.TanInputMode.OPTIC;
            }
        }

        // The global method is used only when the database exists; otherwise OPTIC.
        return sessionContext.isDatabaseExists() ? lastSelectedTanMethod : TanStepsPanel.TanInputMode.OPTIC;
    }

    public void confirmWarningContacts(Context context) {
        this.warningContactsConfirmed = true;

        saveInstance(context);
    }

    public int getRemainingMasterpasswordAttempts() {
        // When no error has been counted this returns the negative limit, -5, not 5. A wipe in
        // handleMasterpasswordError also returns -5, so callers see the same value for "fresh" and
        // "just reset". Otherwise it is the attempts left; for example, 2 errors give 5 - 2 = 3.
        return masterpasswordErrors == 0 ? -MASTERPASSWORD_ATTEMPTS : MASTERPASSWORD_ATTEMPTS - masterpasswordErrors;
    }

    public void handleCorrectMasterpassword(Context context) {
        this.masterpasswordErrors = 0;

        saveInstance(context);
    }

    public int handleMasterpasswordError(Context context) {
        int remainingAttempts;

        // The counter is raised before the limit check, so the fifth wrong entry gives attempt = 5
        // and already triggers the wipe.
        final int attempt = ++this.masterpasswordErrors;
        // At the limit the password manager is closed and the app files are cleared, then the
        // counter and hasBelbeniaAccess are reset. If an IOException occurs, -1 is returned and the
        // counter stays at the limit, so the next error (attempt 6) tries the wipe again.
        if (attempt >= MASTERPASSWORD_ATTEMPTS) {
            try {
                PasswordManager pwManager = new PasswordManager(context);
                pwManager.close();
                BankingApplication.clearAppFiles(context);
                masterpasswordErrors = 0;
                hasBelbeniaAccess = false;
                remainingAttempts = -MASTERPASSWORD_ATTEMPTS;
            } catch (IOException e) {
                AppLogFacade.logErrorWithCause(TAG, NativeBridge.getString(19086), e);
                remainingAttempts = -1;
            }
        } else {
            remainingAttempts = MASTERPASSWORD_ATTEMPTS - attempt;
        }

        // Runs on every path, so each failed attempt is written before the result is returned.
        saveInstance(context);
        return remainingAttempts;
    }

    public boolean getWarningContactsConfirmed() {
        return warningContactsConfirmed;
    }

    public void setLockTimeout(Long lockTimeout, Context context) {
        final UserSettings ufs = currentUserSettings(true);
        if (ufs != null) {
            ufs.setLockTimeout(lockTimeout);
        }
        this.lockTimeout = lockTimeout;

        saveInstance(context);
    }

    public Long getLockTimeout() {
        final UserSettings ufs = currentUserSettings(false);
        if (ufs != null) {
            final Long value = ufs.getLockTimeout();
            if (value != null) {
                return value;
            }
        }
        return sessionContext.isDatabaseExists() ? lockTimeout : null;
    }

    /**
     * Fügt eine Bank am Anfang der Liste an. Eine vorhandene Bank mit gleicher BLZ
     * wird ersetzt.
     *
     * @param bankInfo
     *            Die aktuellen Bankinformationen.
     * @param registrationCode - Die Zugangsnummer oder {@code null}.
     */
    public void addBank(de.belbenia.smartphone.android.banking.model.BankInfo bankInfo, String registrationCode) {
        addBank(bankInfo, registrationCode, null);
    }

    /**
     * Arbeitet wie {@link #addBank(de.belbenia.smartphone.android.banking.model.BankInfo, String)}. Der Typ einer schon
     * vorhandenen Bank mit gleicher BLZ wird übernommen.
     */
    public void addBank(de.belbenia.smartphone.android.banking.model.BankInfo bankInfo, String registrationCode, BankInfo.BankType type) {
        final String blz = bankInfo.getBankCode();
        BankInfo.BankType typ = type;
        if (banks != null) {
            for (final ListIterator<BankInfo> bankIterator = banks.listIterator(); bankIterator.hasNext(); ) {
                final BankInfo cnt = bankIterator.next();
                if (cnt.getBankCode().equals(blz)) {
                    typ = cnt.getTyp();

                    bankIterator.remove();
                    break;
                }
            }
        } else {
            banks = new ArrayList<>();
        }

        // Neue Bank an den Anfang
        banks.add(0, new BankInfo(blz, bankInfo, registrationCode, typ));

        // A registration code marks a BELBENIA access only when the database exists.
        if (registrationCode != null) {
            if (sessionContext.isDatabaseExists()) {
                hasBelbeniaAccess = true;
            }
        }
    }

    public void validatePresetBanks(List<de.belbenia.smartphone.android.banking.model.BankInfo> presetBanks) {
        // The previous list is discarded. Each preset goes to the front, so the input order ends
        // up reversed: [A, B, C] becomes [C, B, A]. A repeated bank code keeps only its last
        // occurrence. presetBanks must be non-null.
        banks = new ArrayList<>();
        for (final de.belbenia.smartphone.android.banking.model.BankInfo bankInfo : presetBanks) {
            addBank(bankInfo, null);
        }
    }

    public void removeUserDeletedWidgets(int[] ids, Context context) {
        final UserAccount besitzer = sessionContext.bankState().getCurrentUser();

        // With accOverride false and no current user, this always uses the global array.
        final UserSettings ufs = currentUserSettings_old(false, besitzer, false);
        if (ufs == null) {
            // With no global array nothing is changed or saved.
            if (userDeletedWidgets != null) {
                int[] widgetsToKeep = new int[userDeletedWidgets.length];
                int storeIndex = 0;

                // Removes every occurrence of each id; for example [3, 5, 3, 7] minus {3} gives
                // [5, 7].
                for (final int idUser : userDeletedWidgets) {
                    boolean isKeep = true;
                    for (final int idDelete : ids) {
                        if (idUser == idDelete) {
                            isKeep = false;
                            break;
                        }
                    }
                    // wirklich behalten?
                    if (isKeep) {
                        // übernehmen
                        widgetsToKeep[storeIndex++] = idUser;
                    }
                }
                // wichtig ist, alte speicherlänge "aus versehen" nicht zu behalten, wenn das neue array kürzer ist
                if (widgetsToKeep.length > storeIndex) {
                    int[] shortenWidgetsArray = new int[storeIndex];
                    System.arraycopy(widgetsToKeep, 0, shortenWidgetsArray, 0, storeIndex);
                    userDeletedWidgets = shortenWidgetsArray;
                } else {
                    userDeletedWidgets = widgetsToKeep;
                }
                saveInstance(context);
            }

        } else {
            final int[] we = ufs.getUserDeletedWidgets();
            if (we != null) {
                int[] widgetsToKeep = new int[we.length];
                int storeIndex = 0;

                for (final int id : we) {
                    boolean isKeep = true;
                    for (final int idDelete : ids) {
                        if (id == idDelete) {
                            isKeep = false;
                            break;
                        }
                    }
                    // wirklich behalten?
                    if (isKeep) {
                        // übernehmen
                        widgetsToKeep[storeIndex++] = id;
                    }
                }
                // wichtig ist, alte speicherlänge "aus versehen" nicht zu behalten, wenn das neue array kürzer ist
                if (widgetsToKeep.length > storeIndex) {
                    int[] shortenWidgetsArray = new int[storeIndex];
                    System.arraycopy(widgetsToKeep, 0, shortenWidgetsArray, 0, storeIndex);
                    ufs.setUserDeletedWidgets(shortenWidgetsArray);
                } else {
                    ufs.setUserDeletedWidgets(widgetsToKeep);
                }
                saveInstance(context);
            } else {
                // A per-user entry without an array gets an empty one, so later reads see length 0
                // rather than null.
                ufs.setUserDeletedWidgets(new int[0]);
                saveInstance(context);
            }
        }
    }

    public void addUserDeletedWidgets(Collection<Integer> ids, Context context) {
        final UserAccount besitzer = sessionContext.bankState().getCurrentUser();

        final UserSettings ufs = currentUserSettings_old(false, besitzer, false);
        if (ufs == null) {
            // Noch keine gelöschten Widgets vorhanden
            if (userDeletedWidgets == null || userDeletedWidgets.length == 0) {
                // Appends without removing duplicates: [4, 9] plus {9, 2} gives [4, 9, 9, 2]. A
                // null element in ids throws NullPointerException when unboxed.
                int[] deletedUserWidgets = new int[ids.size()];
                int storeIndex = 0;
                for (final Integer id : ids) {
                    deletedUserWidgets[storeIndex++] = id;
                }
                userDeletedWidgets = deletedUserWidgets;

            } else /* user deleted widgets aber existiert bereits */ {
                int[] deletedUserWidgets = new int[userDeletedWidgets.length + ids.size()];
                System.arraycopy(userDeletedWidgets, 0, deletedUserWidgets, 0, userDeletedWidgets.length);
                int storeIndex = userDeletedWidgets.length;
                for (final Integer id : ids) {
                    deletedUserWidgets[storeIndex++] = id;
                }
                userDeletedWidgets = deletedUserWidgets;
            }

        } else {
            final int[] we = ufs.getUserDeletedWidgets();
            // Noch keine gelöschten Widgets vorhanden
            if (we == null || we.length == 0) {
                int[] deletedUserWidgets = new int[ids.size()];
                int storeIndex = 0;
                for (final Integer id : ids) {
                    deletedUserWidgets[storeIndex++] = id;
                }
                ufs.setUserDeletedWidgets(deletedUserWidgets);

            } else /* user deleted widgets aber existiert bereits */ {
                int[] deletedUserWidgets = new int[we.length + ids.size()];
                System.arraycopy(we, 0, deletedUserWidgets, 0, we.length);
                int storeIndex = we.length;
                for (final Integer id : ids) {
                    deletedUserWidgets[storeIndex++] = id;
                }
                ufs.setUserDeletedWidgets(deletedUserWidgets);
            }
        }

        saveInstance(context);
    }

    public int[] getUserDeletedWidgets() {
        final UserAccount besitzer = sessionContext.bankState().getCurrentUser();
        final UserSettings ufs = currentUserSettings_old(false, besitzer, false);
        if (ufs == null) {
            // The global array is returned only when the database exists.
            return sessionContext.isDatabaseExists() ? userDeletedWidgets : null;
        } else {
            return ufs.getUserDeletedWidgets();
        }
    }

    public void multibankingActivatedWhileLoggedOn(Context context) {
        this.hasBelbeniaAccess = true;
        saveInstance(context);
    }

    public void belbeniaAccessDeleted(Context context) {
        // Saves only when the flag actually changes.
        if (hasBelbeniaAccess) {
            hasBelbeniaAccess = false;
            saveInstance(context);
        }
    }

    /**
     * Setzt Favoriten, Nutzereinstellungen, Banken und die Bestätigung der
     * Warnkontakte zurück und speichert.
     */
    public void resetApplication(final Context context) {
        // Only favorites, per-user settings, banks and the warning-contacts confirmation are
        // reset. Counters, scale factors and other global fields keep their values.
        this.favorites = null;
        this.userSettingsMap = null;

        this.banks = null;

        this.warningContactsConfirmed = false;

        saveInstance(context);
    }

    public boolean saveInstance(Context context) {
        // bankState() must be non-null, because the current user is read from it.
        return saveInstance(context, sessionContext.bankState().getCurrentUser());
    }

    public boolean saveInstance(Context context, final UserAccount user) {
        // Vor dem Speichern bereinigen
        prepareForSave(user);

        // Stores this whole object. The transient sessionContext is not part of the stored state.
        return ObjectStore.save(context, NativeBridge.getString(19089), this, NativeBridge.getString(19090));
    }

    public boolean areDbTransactionsSanitized() {
        return dbTransactionsSanitized;
    }

    public void dbTransactionsHasBeenSanitized(boolean ok) {
        this.dbTransactionsSanitized = ok;
    }

    public float getFlickerScaleFactor() {
        final UserSettings ufs = currentUserSettings(false);
        if (ufs != null) {
            final float value = ufs.getFlickerScaleFactor();
            // 0.0f counts as unset, so the global factor is used instead.
            if (value != 0.0f) {
                return value;
            }
        }

        return this.flickerScaleFactor;
    }

    public void setFlickerScaleFactor(final float scale, final Context context) {
        final UserSettings ufs = currentUserSettings(true);
        if (ufs != null) {
            ufs.setFlickerScaleFactor(scale);
        }
        this.flickerScaleFactor = scale;

        saveInstance(context);
    }

    public float getPhotoTANScaleFactor() {
        final UserSettings ufs = currentUserSettings_new(false);
        if (ufs != null) {
            final float value = ufs.getPhotoTANScaleFactor();
            // 0.0f counts as unset, so the global factor is used instead.
            if (value != 0.0f) {
                return value;
            }
        }

        return this.photoTANScaleFactor;
    }

    public void setPhotoTANScaleFactor(final float scale,
                                      final Context context) {
        final UserSettings ufs = currentUserSettings_new(true);
        if (ufs != null) {
            ufs.setPhotoTANScaleFactor(scale);
        }
        this.photoTANScaleFactor = scale;

        saveInstance(context);
    }

    public boolean isShowNoAuthModeHint(final Context context) {
        // May create a per-user entry, but saves only when the result is true. A false result
        // writes nothing.
        final UserSettings ufsn = currentUserSettings(true);

        final boolean result = ufsn != null ? ufsn.isShowNoAuthModeHint() : false;

        if (result) {
            saveInstance(context);
        }

        return result;
    }

    public void resetNoAuthModeHintFlag() {
        final UserSettings ufsn = this.currentUserSettings(false);
        if (ufsn != null) {
            // Not saved here; the change is kept only if a later call saves.
            ufsn.resetNoAuthModeHintShown();
        }
    }

    /**
     * Gibt die Banken in sortierter Reihenfolge zurück.
     */
    public BankInfo[] sortedBanks() {
        // With no list, the shared zero-length NO_BANKS is returned, so callers get the same
        // instance each time.
        BankInfo[] bi = NO_BANKS;

        if (banks != null) {
            // Diese coole Methode legt uns ein neues Array mit passender Länge an
            bi = banks.toArray(bi);

            // Sortieren
            Arrays.sort(bi);
        }

        return bi;
    }

    /**
     * Gibt die Banken in gespeicherter Reihenfolge zurück.
     */
    public BankInfo[] unsortedBanks() {
        BankInfo[] bi = NO_BANKS;

        if (banks != null) {
            // Diese coole Methode legt uns ein neues Array mit passender Länge an
            bi = banks.toArray(bi);
        }

        return bi;
    }

    public void handleUnsuccessfulRedirectorResponse(final Context context,
                                                     final String bankCode) {

        if (banks != null) {
            for (final BankInfo bi : banks) {
                if (bi.getBankCode().equals(bankCode)) {
                    // Only the first bank with this code is affected, and the settings are saved
                    // only if such a bank exists.
                    bi.handleTechnicalError();
                    saveInstance(context);
                    break;
                }
            }
        }
    }

    public void removeBank(final Context context, final String bankCode) {
        if (banks != null) {
            for (final ListIterator<BankInfo> bankIterator = banks.listIterator(); bankIterator.hasNext(); ) {
                if (bankIterator.next().getBankCode().equals(bankCode)) {
                    bankIterator.remove();
                    break;
                }
            }
        }
        // Saves even when no bank with this code was found.
        saveInstance(context);
    }

    public boolean isDashboardDisabled() {
        final UserSettings ufs = currentUserSettings(false);
        if (ufs != null) {
            return ufs.isDashboardDisabled();

        } else {
            // Without a per-user entry, a second key is built from the most recent bank's code.
            // findMostRecentBank may update bank types as a side effect.
            final BankInfo info = findMostRecentBank();
            if (info != null && info.getBankCode() != null && userSettingsMap != null) {

                final String formatCode = NativeBridge.getString(19087);

                try {
                    // Parsing to Integer drops leading zeros before formatting; for example
                    // "01234567" becomes 1234567. A non-numeric code is logged and the global
                    // value is used.
                    Integer blz = Integer.valueOf(info.getBankCode());
                    String userSettingsKey = String.format(formatCode, blz);
                    byte[] accountTokenHash = Signer.hash(userSettingsKey.getBytes());
                    final String uSettingsKey = Signer.toHex(accountTokenHash);
                    UserSettings ufsNew = userSettingsMap.get(uSettingsKey);
                    if (ufsNew != null) {
                        return ufsNew.isDashboardDisabled();
                    }
                } catch (final NumberFormatException nfe) {
                    final String eMsg = nfe.getMessage();
                    AppLogFacade.logError(NativeBridge.getString(19088), eMsg);
                    // Nachfolgend alter Wert...
                }
            }

            return this.dashboardDisabled;
        }
    }

    public void setDashboardDisabled(final boolean disabled) {
        UserSettings ufs = currentUserSettings(false);
        if (ufs != null) {
            ufs.setDashboardDisabled(disabled);
        } else {
            // Unlike most setters, only one copy is written: per-user if an entry exists,
            // otherwise the global field. Nothing is saved here.
            this.dashboardDisabled = disabled;
        }
    }
}
