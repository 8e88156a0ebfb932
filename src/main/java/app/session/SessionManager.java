package app.session;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import de.belbenia.smartphone.android.banking.frontend.banking.PurposeTextResolver;
import de.belbenia.smartphone.android.banking.frontend.facade.SSLPinningConfig;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.BankIdentification;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.banking.model.Notification;
import de.belbenia.smartphone.android.banking.model.ProtocolEntry;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.config.ConfigLoader;

import app.auth.fingerprint.PasswordManager;
import app.auth.fingerprint.storage.db.DatabaseHelper;
import app.banking.order.PersonListHolder;
import app.banking.order.ProfileInfo;
import app.banking.store.BankDatabaseHelper;
import app.banking.store.BusinessTransactionCode;
import app.banking.store.TanMethod;
import app.http.caller.ClientConfig;
import app.log.AppLogFacade;
import app.main.BankingApplication;
import app.session.tan.TanStore;

import java.io.IOException;
import java.util.Date;

import app.strings.NativeBridge;

/**
 * Central API for hmi related session data.
 *
 * class coordinates
 * - loading/storing/preparing of objects described at {@link BankingSession}
 * - talks with PIN and DB handling
 * - set mode
 * - keeps host name
 *
 */
public final class SessionManager {
    /**
     * Short fixed tag used for the error log in clearSession.
     */
    private static final String TAG = "h";
    /**
     * The single instance that getInstance returns. It is created on the first call.
     */
    private static volatile SessionManager instance;
    private final ClientConfig sslPinning = new ClientConfig(SSLPinningConfig.getInstance());
    private final BankSession bankState = new BankSession();
    private boolean resetFlag ;
    /**
     * Starts with a fixed value until setSessionId replaces it.
     */
    private String sessionId = NativeBridge.getString(18909);
    private boolean sessionStarted;
    private String serverHost;
    private String overrideUrl;
    private int mode;
    private ListenerRegistry config;
    private KeyValueParser sessionKey;
    private boolean databaseExists;

    private SessionManager() {
        resetFlag = false;
        config = new ListenerRegistry();
    }

    /**
     * Removes all cookies of the WebView cookie store.
     *
     * @param context the {@link Context}
     */
    private void clearCookies(final Context context) {
        final String logTag = NativeBridge.getString(18910);
        // From API level 22 (LOLLIPOP_MR1) the store is emptied through removeAllCookies with no
        // callback, and flush writes the emptied store to disk.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            AppLogFacade.logDebug(logTag, NativeBridge.getString(18911) + Build.VERSION_CODES.LOLLIPOP_MR1);
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            AppLogFacade.logDebug(logTag, NativeBridge.getString(18912) + Build.VERSION_CODES.LOLLIPOP_MR1);
            // Below API level 22 the sync manager is created before the cookie calls, so the final
            // sync() writes the removal through.
            @SuppressWarnings("deprecation")
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            @SuppressWarnings("deprecation")
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * @return the singleton instance of the SessionManager
     */
    public static SessionManager getInstance() {
        // The first caller builds the instance with a fresh config and resetFlag false.
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Checks whether the database exists and sets {@link #databaseExists}.
     * If it exists, the bank database helper gets initialized.
     *
     * @param context the {@link Context}
     * @return {@code null} when no database helper is available,
     * true when the database exists,
     * false otherwise
     */
    public Boolean checkDatabase(Context context) {
        // A null helper means nothing can be checked. This is reported as null, not false, and
        // databaseExists is still cleared.
        final DatabaseHelper helper = DatabaseHelper.getHelper(context, false);
        if (helper == null) {
            databaseExists = false;
            return null;
        }
        databaseExists = helper.exists();
        // The bank database helper is only set up when the database is present. Its return value
        // is not needed here.
        if (databaseExists) {
            BankDatabaseHelper.getHelper(context);
            return true;
        }
        return false;
    }

    /**
     * @return true if the database exists and an access is set
     */
    public boolean hasBelbeniaAccess() {
        return databaseExists && bankState.getBelbeniaAccess() != null;
    }

    public void setOverrideUrl(String overrideUrl) {
        this.overrideUrl = overrideUrl;
    }

    public BankContract[] getAccounts() {
        return bankState.getAccounts();
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getBaseUrl() {
        String baseUrl = getServerHost();
        BankAccess b21Zugang = bankState().getB21Zugang();
        // The host from startSession wins. The access's base URL is only a fallback, and null
        // comes back when neither is set.
        if (baseUrl == null &&  b21Zugang != null) {
            baseUrl = b21Zugang.getBaseURL();
        }
        return baseUrl;
    }

    public ClientConfig getSslPinning() {
        return sslPinning;
    }

    /**
     * @return the current state of context like log on person
     */
    public BankingSession bankState() {
        return bankState;
    }

    public int getMode() {
        return mode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getOverrideUrl() {
        return overrideUrl;
    }

    /**
     * @return the override url up to the first separator
     */
    public String getBaseUrlTrimmed() {
        String overrideUrlTrimmed = overrideUrl;
        if (overrideUrl != null) {
            String separator = NativeBridge.getString(18921);
            // Only the part before the first separator is kept. split() reads the separator as a
            // regular expression. A URL without it is returned unchanged, and null stays null.
            if (overrideUrl.contains(separator)) {
                overrideUrlTrimmed = overrideUrl.split(separator)[0];
            }
        }
        return overrideUrlTrimmed;
    }

    public ListenerRegistry getConfig() {
        return config;
    }

    /**
     * Requires that startSession, setRzData or startSessionFor has created the key first.
     * Otherwise sessionKey is null.
     */
    public String getSessionKeyFirst() {
        return sessionKey.getFirstValue();
    }

    public String getSessionKeySecond() {
        return sessionKey.getSecondValue();
    }

    /**
     * @return true when the database exists, no primary access is set,
     * but the session has another access.
     */
    public boolean hasGadAccessOnly() {
        // True only when the database exists, the primary access is absent and another access is
        // present.
        return databaseExists && bankState.getBelbeniaAccess() == null && bankState.hasGADAccess();
    }

    /**
     * Whether the bank's B21 online-banking backend may be used; not so in restricted mode.
     */
    public boolean isB21Enabled() {
        return !BankingApplication.isRestrictedMode();
    }

    public boolean isSessionStarted() {
        return sessionStarted;
    }

    public boolean isResetFlag() {
        return resetFlag;
    }

    public boolean isDatabaseExists() {
        return databaseExists;
    }

    public boolean isSyncPending() {
        return bankState.isMarked();
    }

    public boolean hasCurrentUser() {
        return bankState.getCurrentUser() != null;
    }

    public void setAccountsLoaded(boolean accountsLoaded) {
        bankState.setMobileCodeAvailable(accountsLoaded);
    }

    public boolean hasGadAccess() {
        return databaseExists && bankState.hasGADAccess();
    }

    public void setBankData(PersonListHolder holder) {
        bankState.setBrokerageAccounts(holder);
    }

    /**
     * see {@link BankingApplication#clearAppFiles(Context)}
     *
     * @param context the {@link Context}
     */
    public void clearSession(Context context) {
        try {
            // The password database is closed before the app files are cleared. The flags are
            // reset only when every step succeeded, so an IOException leaves databaseExists and
            // sessionStarted as they were.
            new PasswordManager(context).close();

            getInstance().bankState().getApplicationSettings(context).belbeniaAccessDeleted(context);

            BankingApplication.clearAppFiles(context);
            databaseExists = false;
            sessionStarted = false;
        } catch (IOException e) {
            AppLogFacade.logErrorWithCause(TAG, NativeBridge.getString(18920), e);
        }
    }

    public void setUser(AccountGroup user) {
        bankState.replaceGroup(user);
    }

    /**
     * Handle the multiple numbers of BAD PINs has been entered
     *
     * @param ctx {@link Context}
     * @return the value reported by the application settings
     */
    public int handleMasterpasswordError(Context ctx) {
        int handleMasterpasswordError = getInstance().bankState().getApplicationSettings(ctx).handleMasterpasswordError(ctx);
        // A result of zero or less drops the session state. The next checkLogin then runs its full
        // start-up work again.
        if (handleMasterpasswordError <= 0) {
            databaseExists = false;
            sessionStarted = false;
        }
        return handleMasterpasswordError;
    }

    public void startSession(String serverHost, String sesKey) {
        this.serverHost = serverHost;
        // Replaces any key set by setRzData or startSessionFor.
        sessionKey = new KeyValueParser(sesKey);
        String message = serverHost + NativeBridge.getString(18918) + sesKey;
        AppLogFacade.logDebug(NativeBridge.getString(18919), message);
    }

    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSyncPending(boolean syncPending) {
        bankState.setMarked(syncPending);
    }

    public void setRzData(BankIdentification bankInfo) {
        String rzbk = bankInfo.getRzbk();
        String rzid = bankInfo.getRzid();

        // The key text is built from the two bank identifiers, joined with fixed strings.
        sessionKey = new KeyValueParser(NativeBridge.getString(18916) + rzbk + NativeBridge.getString(18917) + rzid);
    }

    public boolean isLoggedOut() {
        // Logged out means no current user while a login is still possible, see canLogin.
        return bankState().getCurrentUser() == null && canLogin();
    }

    /**
     * @param url the url to append
     * @return the configured url prefix followed by the given url
     */
    public String buildUrl(String url) {
        // The prefix is joined directly to url with nothing inserted between them. The plugin is
        // loaded with a null context on every call.
        return ConfigLoader.loadPlugin(null, false).getUrlPrefix() + url;
    }

    /**
     * Sets the current session to the now given user.
     */
    public void startSessionFor(Context context, ProfileInfo profileInfo) {
        String rzbk = profileInfo.getBank().getIdentifikation().getRzbk();
        String rzid = profileInfo.getBank().getIdentifikation().getRzid();
        // Built like the key in setRzData, from the profile's bank identification. It is set
        // before the login from the ticket is applied.
        sessionKey = new KeyValueParser(NativeBridge.getString(18913) + rzbk + NativeBridge.getString(18914) + rzid);
        bankState.onLogon(context, profileInfo);
    }

    /**
     * Invalidates the current session state.
     *
     * @param context            context
     */
    public void endSession(final Context context, boolean keepLogin, final boolean removeGdlUseStatus) {
        // Both branches reset the service config and clear the override URL. Only a kept login
        // with a current user also removes that user's stored TAN.
        if (keepLogin && bankState.getCurrentUser() != null) {
            TanStore.removeTan(context, bankState.getCurrentUser().getBenutzerkennung());
            ServiceProvider.getInstance().getConfig().activate();
            overrideUrl = null;
        } else if (overrideUrl != null) {
            ServiceProvider.getInstance().getConfig().activate();
            overrideUrl = null;
        }
        // The flag passed on is true when removeGdlUseStatus is set or when no database exists.
        bankState.reset(removeGdlUseStatus || !databaseExists);
        // Otherwise sessionStarted stays true, so a later checkLogin returns early without reloading.
        if (removeGdlUseStatus) {
            sessionStarted = false;
        }
        // Cookies are cleared on every path, after the session state is reset.
        clearCookies(context);
        BankingApplication.reinitNavigator();
        AppLogFacade.logDebug(SessionManager.class.getSimpleName(), NativeBridge.getString(18915));
    }

    public void checkLogin(Activity activity, String hashedPassword) {
        // Prevents the start-up work from running twice. The flag is cleared only by clearSession,
        // by endSession with removeGdlUseStatus, or by a master password result of zero or less.
        if (sessionStarted) {
            return;
        }

        // A null hash skips opening the database and goes straight to loading the accounts.
        if (hashedPassword != null) {
            new PasswordManager(activity).openDatabaseWithPassword(hashedPassword);
        }

        bankState.loadAccesses(activity);

        // The cut-off passed to the protocol cleanup is now minus 24 * 60 * 60 * 1000 = 86,400,000
        // ms, one day. The product fits in an int.
        Date ytd = new Date();
        ytd.setTime(ytd.getTime() - 24 * 60 * 60 * 1000);
        ProtocolEntry.deleteAllProtokolleintraege(ytd);
        TanMethod.updateTANMethods(activity, true);
        BusinessTransactionCode.prefetchBusinessTransactions(activity);
        PurposeTextResolver.ensureMappingsLoaded();
        // Set last, so an exception in any step above leaves the session not started, and the next
        // call repeats the work.
        sessionStarted = true;
    }

    public boolean canLogin() {
        // Login is possible when no database exists yet, or when it holds the primary access.
        return !databaseExists || bankState.getBelbeniaAccess() != null;
    }

    public boolean matchesIdentification(BankAccess newBank) {
        return newBank.getIdentifikation().equals(getOverrideUrl());
    }

    public void setAccounts(AuthMode[] accounts) {
        bankState.setAuthModes(accounts);
    }

    public void setBankDataAndFlag(PersonListHolder holder) {
        bankState.setAccounts(holder, databaseExists);
    }

    public void setUserAndStart(AccountGroup user) {
        bankState.addGroup(user);
        // Adding a user marks the database as present and the session as started, so a following
        // checkLogin returns at once.
        databaseExists = true;
        sessionStarted = true;
    }

    public boolean removeBankAccess(Context context, String masterPassword, String pin) {
        return bankState.removeAccess(context, masterPassword, pin);
    }

    public void setAccountList(Notification[] accountList) {
        bankState.setNotifications(accountList);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setResetFlag(boolean resetFlag) {
        this.resetFlag = resetFlag;
    }
}
