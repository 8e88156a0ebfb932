/*
 * Keeps the state of one banking session in memory: the account groups of all stored accesses, the
 * logged-on user and bank, the belbeniaAccess, auth modes, private recipient lists, menu items and
 * lazily created helpers. accountGroups is the source for the lookup maps accessMap, accountMap,
 * depositorMap, accountKeyByNumber and groupedPrivateRecipients. These maps are filled on first
 * use and set back to null when the groups change, so the next lookup rebuilds them. loadAccesses
 * fills the groups from storage, onLogon sets the user and starts the PromonSession, setAccounts
 * replaces or merges groups from a server response, and reset clears the session. addGroup and
 * moveHBCIAccess keep Belbenia groups in front of HBCI groups, and they and replaceGroup renumber
 * the stored sort order.
 */
package app.session;

import android.app.Activity;
import android.content.Context;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;

import app.calnerex.ui.AccountFilters;
import app.bank.setup.AccountDataCleaner;
import app.bank.setup.BankConnectionChecker;
import app.banking.order.BankMasterData;
import app.banking.order.PersonListHolder;
import app.banking.order.ProfileInfo;
import app.banking.request.BankCodeList;
import app.dialog.task.TaskExecutor;
import app.http.caller.Caller;
import app.log.AppLogFacade;
import app.main.BankingApplication;
import app.storage.ObjectStore;
import de.belbenia.smartphone.android.banking.model.BankAccessInfo;
import de.belbenia.smartphone.android.banking.model.BankList;
import de.belbenia.smartphone.android.banking.model.BankingUtils;
import de.belbenia.smartphone.android.banking.frontend.common.AccountFilter;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import app.instrument.cache.InstrumentCache;
import app.maintenance.EnumRequestHandler;
import app.session2.PromonSession;
import app.model.catalog.EnumType;
import app.model.catalog.EnumValue;
import app.model.catalog.EnumTypeRegistry;
import app.model.catalog.CatalogItem;
import app.model.catalog.ItemCatalog;
import app.model.catalog.CatalogRegistry;
import app.http.caller.ServiceException;
import app.auth.fingerprint.storage.db.DatabaseHelper;
import de.belbenia.smartphone.android.banking.frontend.banking.AccountListManager;
import de.belbenia.smartphone.android.banking.frontend.common.AccountSelectionActivity;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.PostboxManager;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteDataProvider;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;
import de.belbenia.smartphone.android.banking.frontend.rbf.WebGVEinstiegFragment;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.BankInfo;
import app.banking.store.FinBank;
import de.belbenia.smartphone.android.banking.model.MenuNode;
import de.belbenia.smartphone.android.banking.model.Notification;
import de.belbenia.smartphone.android.banking.model.NotificationList;
import de.belbenia.smartphone.android.banking.model.AccountDetails;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.banking.model.UserAccount;
import de.belbenia.smartphone.android.banking.rbf.RBFMenuPresenter;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.config.ConfigPlugin;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BankSession implements BankingSession {
    /**
     * Shared empty array that putPrivateRecipients stores for an account without Referenzkonten,
     * so lookups find a zero-length array instead of null.
     */
    private static final AccountDetails[] EMPTY_RECIPIENTS = new AccountDetails[0];
    /**
     * Shared result of getGroupedPrivateTransactionRecipientAccounts for an account whose
     * recipient array is empty; it is also cached in groupedPrivateRecipients.
     */
    private static final AccountGroup[] EMPTY_GROUPS = new AccountGroup[0];
    private boolean marked;
    /**
     * Loaded on the first getApplicationSettings(Context) call. The no-argument getter returns it
     * as is, so it gives null before that load and after reset.
     */
    private volatile AppSettings applicationSettings;
    private String beraterName;
    private UserAccount currentUser;
    /**
     * Set by setAuthModes; getSelectedAuthMode falls back to its first element when the user
     * settings name no mode.
     */
    private AuthMode[] authModes;
    private boolean mobileCodeAvailable;
    /**
     * All groups of the session; loadAccesses, addGroup and migrateToAgree21 put the groups of the
     * belbeniaAccess in front. Null means nothing is loaded, and lookups such as findAccount and
     * getAccess then return null.
     */
    private AccountGroup[] accountGroups;
    /**
     * Derived from accountGroups on first use and reset to null by clearMaps; accessMap is keyed
     * by getIdentifikation, depositorMap and accountMap by account key.
     */
    private Map<String, BankAccess> accessMap;
    private Map<String, AccountGroup> depositorMap;
    private Map<String, BankContract> accountMap;
    /**
     * Maps an IBAN or account number to an account key; built once by buildAccountKeyIndex and set
     * to null only by setAccounts and reset.
     */
    private Map<String, String> accountKeyByNumber;
    /**
     * Recipient arrays keyed by the account key of the owning account, filled by setAccounts;
     * groupedPrivateRecipients caches their grouping by holder per requested key.
     */
    private Map<String, AccountDetails[]> privateRecipients;
    private Map<String, AccountGroup[]> groupedPrivateRecipients;
    private Map<Integer, MenuNode> menuItems;
    private NotificationList personalMessages;
    private Date logonTimeStamp;
    /**
     * Set by setAccounts once server data was stored, cleared by reset.
     */
    private boolean cachedAccounts;
    /**
     * One-shot flag: shouldRefreshAccounts returns true for the first call only, until reset
     * clears it.
     */
    private boolean accountsRefreshRequested;
    private BankAccess belbeniaAccess;
    /**
     * Number of stored accesses as counted by loadAccesses, plus one per addGroup call;
     * hasAccounts and canRemoveAccess read it.
     */
    private int accessCount;
    private boolean hinweisEditKontenShown;
    /**
     * Loaded on the first isGADAccess call and dropped by reset.
     */
    private ConfigPlugin configPlugin;
    /**
     * These helpers are created by their getters on first use and set to null by reset, so the
     * next getter call creates a new one.
     */
    private volatile GeldboteDataProvider geldboteDataProvider;
    private volatile RBFMenuPresenter rbfDataProvider;
    private volatile PromonSession promonSession;
    /**
     * Both registries are replaced with new instances by onLogon and reset, which discards
     * whatever the previous instances held.
     */
    private CatalogRegistry enumManager = new SessionEnumManager();
    private EnumTypeRegistry dynamicEnumManager = new SessionDynamicEnumManager();
    /**
     * Its isBankAvailable result decides in migrateToAgree21 whether an access is converted.
     */
    private BankConnectionChecker conversionChecker = new BankConnectionChecker();

    /**
     * Reads the stored AppSettings through ObjectStore; a null result makes
     * getApplicationSettings(Context) fall back to a new instance.
     */
    private AppSettings loadApplicationSettings(Context context) {
        return ObjectStore.load(context, pssssqh.n_2.a(18979), AppSettings.class, pssssqh.n_2.a(18980));
    }

    /**
     * Parses a JSON asset into a BankList with Gson, and try-with-resources closes the reader. On
     * an IOException the stack trace is printed and null is returned, and sanitizeTransactions
     * then skips the cleanup.
     */
    private BankList loadSanitizeConfig(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets()
                    .open(pssssqh.n_2.a(18982))))) {
            return new GsonBuilder().create().fromJson(reader, BankList.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Maps IBAN or account number (depending on the bank) to the account key. */
    private void buildAccountKeyIndex() {
        // The index is built once. If no user is logged on or no accounts are loaded it stays
        // empty until setAccounts or reset sets it to null, and later calls do not rebuild it.
        if (accountKeyByNumber == null) {
            accountKeyByNumber = new HashMap<>();
            // The user is read through SessionManager's bankState rather than from the currentUser
            // field.
            UserAccount user = SessionManager.getInstance().bankState().getCurrentUser();
            if (user != null && accountGroups != null) {
                // accountMap must exist before its entries are copied into the index.
                buildAccountMap();
                // When isAccountNrKey is true the IBAN becomes the index key, otherwise the value
                // of getNummer; an account whose chosen value is null is left out.
                boolean accountNrKey = user.getBank().isAccountNrKey();
                // If two accounts share a number, the later one wins.
                for (Map.Entry<String, BankContract> entry : accountMap.entrySet()) {
                    BankContract value = entry.getValue();
                    String iban;
                    if (accountNrKey) {
                        iban = value.getIban();
                    } else {
                        iban = value.getNummer();
                    }
                    if (iban != null) {
                        String key = entry.getKey();
                        accountKeyByNumber.put(iban, key);
                    }
                }
            }
        }
    }

    /**
     * Callers check that accountGroups is not null before calling. The map is filled once and
     * stays until clearMaps, setAccounts or reset set it to null.
     */
    private void buildAccountMap() {
        if (accountMap == null) {
            accountMap = new HashMap<>();
            for (AccountGroup group : accountGroups) {
                BankContract[] vertragsgegenstaende = group.getVertragsgegenstaende();
                if (vertragsgegenstaende != null) {
                    BankAccess zugang = group.getZugang();
                    // Accounts of non-Belbenia accesses are keyed by the access's useBLZ and user
                    // ID, so the same account number under two accesses does not collide. Others
                    // keep their stored key, and a later duplicate key overwrites an earlier one.
                    if (zugang != null && !zugang.isBelbeniaAccess()) {
                        String useBLZ = zugang.getUseBLZ();
                        String userID = zugang.getUserID();
                        for (BankContract account : vertragsgegenstaende) {
                            accountMap.put(account.createAccountKey(useBLZ, userID), account);
                        }
                    } else {
                        for (BankContract account : vertragsgegenstaende) {
                            accountMap.put(account.getAccountKey(), account);
                        }
                    }
                }
            }
        }
    }

    private void buildAccessMap() {
        if (accessMap == null) {
            accessMap = new HashMap<>();
            // accountGroups must be non-null here, which getAccess, getGADAccesses and
            // getZugangsMap check first. Several groups with the same access produce one entry,
            // keyed by getIdentifikation.
            AccountGroup[] groups = this.accountGroups;
            for (AccountGroup group : groups) {
                BankAccess zugang = group.getZugang();
                if (zugang != null) {
                    accessMap.put(zugang.getIdentifikation(), zugang);
                }
            }
            // The belbeniaAccess is added last, so it can be found even when it has no group in
            // accountGroups.
            BankAccess access = this.belbeniaAccess;
            if (access != null) {
                accessMap.put(access.getIdentifikation(), this.belbeniaAccess);
            }
        }
    }

    /** Renumbers and saves the HBCI accesses starting with the first one. */
    private void updateSortOrder() {
        // Groups before the first HBCI access are skipped. From that access on, every later
        // group's access gets the date returned by the previous one, starting at Date(0L), and is
        // saved; for [Belbenia, H1, H2], H1 receives Date(0L) and H2 receives what H1 returned.
        AccountGroup[] groups = this.accountGroups;
        Date date = null;
        for (AccountGroup group : groups) {
            BankAccess zugang = group.getZugang();
            if (date != null || zugang != null && zugang.isHBCIAccess()) {
                if (date == null) {
                    date = new Date(0L);
                }
                date = zugang.updateSortOrder(date);
                zugang.save();
            }
        }
    }

    /**
     * Unpacks bank, person and ticket from the logon response and runs the full onLogon.
     */
    public void onLogon(Context context, ProfileInfo response) {
        onLogon(context, response.getBank(), response.getPerson(), response.getTicket());
    }

    @Override
    public boolean areAutomaticBillPaymentsEnabled(Context context, boolean checkAuthMode, boolean allowWithoutUser) {
        UserAccount user = currentUser;
        boolean enabled = false;
        if (user != null || allowWithoutUser) {
            AccountGroup[] groups = this.accountGroups;
            if (groups != null && groups.length != 0) {
                if (checkAuthMode && !checkSelectedAuthMode(context)) {
                    return false;
                }
                if (getGroupedAccounts(AccountSelectionActivity.AccountFilterType.CREATE_SEPA_DAU.getFilter()).length > 0) {
                    enabled = true;
                }
            }
        }
        return enabled;
    }

    @Override
    public boolean areTransactionsEnabled(Context context, boolean checkAuthMode, boolean allowWithoutUser) {
        UserAccount user = currentUser;
        boolean enabled = false;
        if (user != null || allowWithoutUser) {
            AccountGroup[] groups = this.accountGroups;
            if (groups != null && groups.length != 0) {
                if (checkAuthMode && !checkSelectedAuthMode(context)) {
                    return false;
                }
                if (getGroupedAccounts(new AccountFilter(AccountFilter.TransactionType.ANY,
                        null, allowWithoutUser, false, true, null)).length > 0) {
                    enabled = true;
                }
            }
        }
        return enabled;
    }

    @Override
    public boolean checkSelectedAuthMode(Context context) {
        AuthMode selectedAuthMode = getSelectedAuthMode(context);
        return selectedAuthMode != null && selectedAuthMode != AuthMode.MTAN;
    }

    @Override
    public String convertAccountKey(String key) {
        if (getAccount(key) != null) {
            return key;
        }
        buildAccountKeyIndex();
        return accountKeyByNumber.get(key);
    }

    @Override
    public BankAccess createBelbeniaAccess(String identifikation, Context context) {
        AccountGroup[] groups = this.accountGroups;
        if (groups != null && groups.length == 1) {
            this.accountGroups = new AccountGroup[]{AccountGroup.createForMultibanking(null, currentUser.getBank().getBankCode(),
                    context.getString(R.string.dummy_group_name)), this.accountGroups[0]};
        }
        belbeniaAccess = new BankAccess(this, identifikation, context);
        belbeniaAccess.saveAndPrepareChildren();
        return belbeniaAccess;
    }

    @Override
    public BankContract findAccount(String key) {
        if (accountGroups == null) {
            return null;
        }
        buildAccountMap();
        BankContract account = accountMap.get(key);
        if (account == null && accountGroups != null) {
            buildAccountKeyIndex();
            String accountKey = this.accountKeyByNumber.get(key);
            if (accountKey != null) {
                account = accountMap.get(accountKey);
            }
        }
        return account;
    }

    @Override
    public BankAccess getAccess(String identifikation) {
        if (accountGroups == null) {
            return null;
        }
        buildAccessMap();
        return accessMap.get(identifikation);
    }

    @Override
    public BankContract getAccount(String key) {
        return findAccount(key);
    }

    @Override
    public BankContract[] getAccounts() {
        if (accountGroups == null) {
            return null;
        }
        buildAccountMap();
        return accountMap.values().toArray(new BankContract[0]);
    }

    @Override
    public String[] getAllAccountNumbersForTemplatesRequest(AccountFilter.TemplateType listType) {
        if (accountGroups == null) {
            return null;
        }
        buildAccountMap();
        List<String> list = new ArrayList<>(accountMap.size());
        AccountFilter filter;
        filter = new AccountFilter(null,
                listType == null ? AccountFilter.TemplateType.LIST_ANY : listType, false, false,
                true, null);
        for (BankContract account : accountMap.values()) {
            if (filter.accept(account)) {
                list.add(account.getNummer());
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        String[] numbers = new String[list.size()];
        list.toArray(numbers);
        return numbers;
    }

    @Override
    public AppSettings getApplicationSettings(Context context) {
        if (applicationSettings == null) {
            applicationSettings = loadApplicationSettings(context);
            if (applicationSettings == null) {
                applicationSettings = new AppSettings();
            }
        }
        return applicationSettings;
    }

    @Override
    public AuthMode[] getAuthModes() {
        // A copy is returned, so callers cannot change the session's array.
        AuthMode[] modes = authModes;
        return modes == null ? null : modes.clone();
    }

    @Override
    public BankAccess getB21Zugang() {
        String accessId = SessionManager.getInstance().getOverrideUrl();
        BankAccess b21Access = null;
        if (accessId != null) {
            BankAccess access = getAccess(accessId);
            if (access == null || isGADAccess(access)) {
                b21Access = access;
            }
        }
        return b21Access;
    }

    @Override
    public String getBeraterName() {
        return beraterName;
    }

    @Override
    public BankAccess getCurrentAccess() {
        BankAccess access;
        // With a logged-on user the Belbenia access is preferred; otherwise, or if it is null, the
        // B21 access is used.
        if (SessionManager.getInstance().bankState().getCurrentUser() != null) {
            access = SessionManager.getInstance().bankState().getBelbeniaAccess();
        } else {
            access = null;
        }
        return access == null && SessionManager.getInstance().getOverrideUrl() != null
                ? SessionManager.getInstance().bankState().getB21Zugang() : access;
    }

    @Override
    public BankInfo getCurrentBank() {
        UserAccount user = currentUser;
        if (user != null) {
            return user.getBank();
        }
        if (getB21Zugang() != null) {
            return getB21Zugang().getCurrentBank();
        }
        return null;
    }

    @Override
    public UserAccount getCurrentUser() {
        return currentUser;
    }

    @Override
    public AccountGroup getDepositor(String key) {
        if (accountGroups == null) {
            return null;
        }
        if (depositorMap == null) {
            depositorMap = new HashMap<>();
            for (AccountGroup group : accountGroups) {
                BankContract[] vertragsgegenstaende = group.getVertragsgegenstaende();
                if (vertragsgegenstaende != null) {
                    BankAccess zugang = group.getZugang();
                    if (zugang != null && !zugang.isBelbeniaAccess()) {
                        String bankCode = zugang.getBankCode();
                        String userID = zugang.getUserID();
                        for (BankContract account : vertragsgegenstaende) {
                            depositorMap.put(account.createAccountKey(bankCode, userID), group);
                        }
                    } else {
                        for (BankContract account : vertragsgegenstaende) {
                            depositorMap.put(account.getAccountKey(), group);
                        }
                    }
                }
            }
        }
        return depositorMap.get(key);
    }

    @Override
    public EnumTypeRegistry getDynamicEnumManager() {
        return dynamicEnumManager;
    }

    @Override
    public CatalogRegistry getEnumManager() {
        return enumManager;
    }

    @Override
    public BankAccess getBelbeniaAccess() {
        return belbeniaAccess;
    }

    @Override
    public AccountGroup[] getBelbeniaGroups(AccountGroup.AccountFilter filter) {
        List<AccountGroup> list = new ArrayList<>();
        AccountGroup[] groups = this.accountGroups;
        if (groups != null) {
            for (AccountGroup group : groups) {
                BankAccess zugang = group.getZugang();
                // Groups without an access count as Belbenia groups. Dummy groups and calls without
                // a filter pass unfiltered, and the filter may drop a group entirely.
                if (zugang == null || zugang.isBelbeniaAccess()) {
                    if (filter != null && !group.isDummy()) {
                        AccountGroup filtered = group.filter(filter);
                        if (filtered != null) {
                            list.add(filtered);
                        }
                    } else {
                        list.add(group);
                    }
                }
            }
        }
        // The result is a new array, and it is empty rather than null when no groups are loaded or
        // none pass.
        return list.toArray(new AccountGroup[list.size()]);
    }

    @Override
    public List<BankAccess> getGADAccesses() {
        if (accountGroups == null) {
            return null;
        }
        buildAccessMap();
        Collection<BankAccess> collection = accessMap.values();
        List<BankAccess> list = new ArrayList<>();
        for (BankAccess access : collection) {
            if (isGADAccess(access)) {
                list.add(access);
            }
        }
        return list;
    }

    @Override
    public GeldboteDataProvider getGeldboteDataProvider() {
        if (geldboteDataProvider == null) {
            geldboteDataProvider = new GeldboteDataProvider();
        }
        return geldboteDataProvider;
    }

    @Override
    public AccountGroup[] getGroupedAccounts(AccountGroup.AccountFilter filter) {
        AccountGroup[] groups;
        if (accountGroups != null) {
            buildAccountMap();
            groups = AccountFilters.filterAccounts(filter, accountGroups);
        } else {
            groups = null;
        }
        BankAccess b21Zugang = getB21Zugang();
        if (groups == null && b21Zugang != null && b21Zugang.getGADAccountsForBrokerage() != null) {
            groups = AccountFilters.filterAccounts(filter, b21Zugang.getGADAccountsForBrokerage());
        }
        return groups == null ? new AccountGroup[0] : groups;
    }

    @Override
    public AccountGroup[] getGroupedPrivateTransactionRecipientAccounts(String key) {
        Map<String, AccountDetails[]> recipients = privateRecipients;
        AccountGroup[] groups = null;
        if (recipients != null) {
            String resolvedKey;
            // containsKey is used, so an account stored with EMPTY_RECIPIENTS still counts as
            // known.
            if (!privateRecipients.containsKey(key)) {
                buildAccountKeyIndex();
                resolvedKey = this.accountKeyByNumber.get(key);
                if (!privateRecipients.containsKey(resolvedKey)) {
                    return null;
                }
            } else {
                resolvedKey = key;
            }
            Map<String, AccountGroup[]> grouped = groupedPrivateRecipients;
            // The first call creates the cache and leaves groups null, so the grouping below is
            // computed.
            if (grouped == null) {
                groupedPrivateRecipients = new HashMap<>();
            } else {
                groups = grouped.get(key);
                if (groups == null) {
                    buildAccountKeyIndex();
                    groups = groupedPrivateRecipients.get(this.accountKeyByNumber.get(key));
                }
            }
            if (groups == null) {
                AccountDetails[] recipientAccounts = privateRecipients.get(resolvedKey);
                // An account with an empty array gets EMPTY_GROUPS, which is cached as well.
                if (recipientAccounts.length == 0) {
                    groups = EMPTY_GROUPS;
                } else {
                    // currentUser must be set here; its bank code goes into every created
                    // BankContract.
                    String bankCode = currentUser.getBank().getBankCode();
                    // recipients grouped by account holder, in order of appearance
                    Map<String, List<BankContract>> byOwner = new LinkedHashMap<>();
                    // accountIndex runs across all recipients, not per group, so it equals the
                    // recipient's position in the stored array, the position
                    // getPrivateTransactionRecipientAccount takes. For [A of X, B of Y, C of X]
                    // the groups are X with A as 0 and C as 2, then Y with B as 1.
                    int groupIndex = 0;
                    int accountIndex = 0;
                    for (AccountDetails recipient : recipientAccounts) {
                        String inhabername = recipient.getInhabername();
                        List<BankContract> list = byOwner.get(inhabername);
                        if (list == null) {
                            list = new ArrayList<>();
                            byOwner.put(inhabername, list);
                        }
                        list.add(new BankContract(recipient, bankCode, accountIndex++));
                    }
                    groups = new AccountGroup[byOwner.size()];
                    for (Map.Entry<String, List<BankContract>> entry : byOwner.entrySet()) {
                        List<BankContract> value = entry.getValue();
                        BankContract[] accounts = new BankContract[value.size()];
                        value.toArray(accounts);
                        groups[groupIndex] = AccountGroup.createForPrivateTransactions(entry.getKey(), accounts);
                        groupIndex++;
                    }
                }
                // The cache entry uses the key as passed, so a lookup by number and a lookup by
                // account key each get their own entry.
                groupedPrivateRecipients.put(key, groups);
            }
        }
        return groups;
    }

    @Override
    public Date getLogonTimeStamp() {
        return logonTimeStamp;
    }

    @Override
    public MenuNode getMenuItem(Integer id) {
        Map<Integer, MenuNode> items = menuItems;
        if (items == null) {
            return null;
        }
        return items.get(id);
    }

    @Override
    public NotificationList getPersonalMessages() {
        return personalMessages;
    }

    @Override
    public AccountDetails getPrivateTransactionRecipientAccount(String key, int index) {
        return privateRecipients.get(key)[index];
    }

    @Override
    public PromonSession getPromonSession() {
        if (promonSession == null) {
            promonSession = PromonSession.create();
        }
        return promonSession;
    }

    @Override
    public RBFMenuPresenter getRbfDataProvider(WebGVEinstiegFragment.MenuListFragment listener) {
        if (rbfDataProvider == null) {
            rbfDataProvider = new RBFMenuPresenter(listener,
                    ServiceProvider.getInstance(), BankingApplication.getLockRouter());
        } else {
            rbfDataProvider.setCallback(listener);
        }
        return rbfDataProvider;
    }

    @Override
    public CatalogItem getSEPACountry(ScreenDelegate<?, ?> activity, long l) {
        return enumManager.findItem(activity, BankingUtils.ConfigKey.SEPA_LAENDERCODES.getId(), l);
    }

    @Override
    public CatalogItem getSEPADauerueberweisungTagDerAusfuehrung(ScreenDelegate<?, ?> activity,
            long l) {
        return enumManager.findItem(activity, BankingUtils.ConfigKey.DAUERAUFTRAGS_AUSFUEHRUNGS_TAG.getId(), l);
    }

    @Override
    public CatalogItem getSEPADauerueberweisungTurnus(ScreenDelegate<?, ?> activity,
            long l) {
        return enumManager.findItem(activity, BankingUtils.ConfigKey.DAUERAUFTRAGS_TURNUS.getId(), l);
    }

    @Override
    public AuthMode getSelectedAuthMode(Context context) {
        UserSettings userSettings = getApplicationSettings(context).currentUserSettings_new(false);
        AuthMode authMode;
        if (userSettings != null) {
            authMode = AuthMode.getAuthMode(userSettings.getChosenAuthMode());
        } else {
            authMode = null;
        }
        if (authMode == null) {
            AuthMode[] modes = authModes;
            if (modes != null && modes.length > 0) {
                authMode = modes[0];
            }
        }
        return authMode;
    }

    @Override
    public AccountDetails getSinglePrivateTransactionRecipientAccount(String key) {
        AccountDetails[] recipients = privateRecipients.get(key);
        if (recipients.length == 1) {
            return recipients[0];
        }
        return null;
    }

    @Override
    public Map<String, BankAccess> getZugangsMap() {
        if (accountGroups == null) {
            return null;
        }
        buildAccessMap();
        return accessMap;
    }

    @Override
    public boolean hasAccounts() {
        return accessCount > 0;
    }

    @Override
    public boolean hasCachedAccounts() {
        return cachedAccounts;
    }

    @Override
    public boolean hasGADAccess() {
        List<BankAccess> gadAccesses = getGADAccesses();
        if (gadAccesses == null) {
            return false;
        }
        return !gadAccesses.isEmpty();
    }

    @Override
    public boolean hasPrivateTransactionRecipientAccounts(String key) {
        Map<String, AccountDetails[]> recipients = privateRecipients;
        boolean hasRecipients = false;
        if (recipients != null) {
            AccountDetails[] accounts = recipients.get(key);
            if (accounts != null && accounts.length > 0) {
                hasRecipients = true;
            }
        }
        return hasRecipients;
    }

    @Override
    public boolean isGADAccess(BankAccess access) {
        if (configPlugin == null) {
            configPlugin = ConfigLoader.loadPlugin(null, false);
        }
        return configPlugin.contains(access.getUrl());
    }

    @Override
    public boolean isHinweisEditKontenShown() {
        return hinweisEditKontenShown;
    }

    @Override
    public boolean isMobileCodeAvailable() {
        return mobileCodeAvailable;
    }

    @Override
    public void moveHBCIAccess(BankAccess access, int offset) {
        AccountGroup[] groups = this.accountGroups;
        int length = groups.length;
        int index = -1;
        AccountGroup group = null;
        for (int position = 0; position < length; position++) {
            if (groups[position].getZugang() == access) {
                group = groups[position];
                index = position;
                break;
            }
        }
        // An access without a group leaves the order unchanged and nothing is renumbered.
        if (group == null) {
            return;
        }
        int target = index + offset;
        if (offset <= 0) {
            if (target < 0) {
                if (index == 0) {
                    // The group is already first and is asked to move toward the front, so nothing
                    // changes.
                    return;
                }
                target = 0;
            }
            // HBCI groups never move in front of a Belbenia group
            for (int position = index; position > target; position--) {
                AccountGroup previous = this.accountGroups[position - 1];
                // Every group walked over must have an access. If the group already sits right
                // behind a Belbenia group, the method returns without any change.
                if (previous.getZugang().isBelbeniaAccess()) {
                    if (index == position) {
                        return;
                    }
                    target = position;
                    break;
                }
                this.accountGroups[position] = previous;
            }
        } else {
            if (target > this.accountGroups.length - 1) {
                target = this.accountGroups.length - 1;
            }
            for (int position = index; position < target; position++) {
                this.accountGroups[position] = this.accountGroups[position + 1];
            }
        }
        // After the shift the moved group fills the gap, and updateSortOrder saves the new order
        // of the HBCI accesses.
        this.accountGroups[target] = group;
        updateSortOrder();
    }

    @Override
    public void putMenuItem(Integer id, MenuNode menuItem) {
        if (menuItems == null) {
            menuItems = new HashMap<>();
        }
        menuItems.put(id, menuItem);
    }

    @Override
    public BankContract searchKontoForIBAN(String iban) {
        AccountGroup[] groups = this.accountGroups;
        if (groups == null) {
            return null;
        }
        for (AccountGroup group : groups) {
            for (BankContract account : group.getVertragsgegenstaende()) {
                if (iban.equals(account.getIban())) {
                    return account;
                }
            }
        }
        return null;
    }

    @Override
    public void setHinweisEditKontenShown(boolean hinweisEditKontenShown) {
        this.hinweisEditKontenShown = hinweisEditKontenShown;
    }

    @Override
    public void setLogonTimeStamp(Date logonTimeStamp) {
        this.logonTimeStamp = logonTimeStamp;
    }

    @Override
    public boolean shouldRefreshAccounts() {
        if (!accountsRefreshRequested) {
            accountsRefreshRequested = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean userHasGZSCards() {
        return accountGroups != null && getGroupedAccounts(new GzsCardFilter()).length > 0;
    }

    public void setMobileCodeAvailable(boolean mobileCodeAvailable) {
        this.mobileCodeAvailable = mobileCodeAvailable;
    }

    @Override
    public BankContract getAccount(String bankCode, String userId, String number, String subAccount) {
        return getAccount(BankContract.createAccountKey(bankCode, userId, number, subAccount));
    }

    /** Requests current bank data for the given accesses and merges it into them. */
    private void updateFinBanks(List<BankAccess> accesses) {
        // Accesses with a useBLZ are requested by bank code and all others by BIC, all in one
        // request.
        BankCodeList request = new BankCodeList();
        for (BankAccess access : accesses) {
            if (access.getUseBLZ() != null) {
                request.addBankCode(access.getBankCode());
                continue;
            }
            request.addBIC(access.getBic());
        }
        Caller<BankCodeList, BankMasterData, Void> caller = ServiceProvider.getInstance().createBankMasterDataRequest();
        TaskExecutor.TaskRequest<BankCodeList, BankMasterData, Void> task = new TaskExecutor.TaskRequest<>(caller);
        task.setInput(request);
        try {
            // The call blocks until the response arrives. Nothing is merged unless the response is
            // successful and carries Zugaenge, which are then first saved with saveAsFinBank.
            BankMasterData response = TaskExecutor.executeBlocking(null, task, null);
            if (response != null && response.isSuccessful()) {
                BankAccessInfo[] zugaenge = response.getZugaenge();
                if (zugaenge == null) {
                    return;
                }
                response.saveAsFinBank(null);
                for (BankAccess access : accesses) {
                    for (BankAccessInfo finBank : zugaenge) {
                        String useBLZ = access.getUseBLZ();
                        // The match follows the request: accesses with a useBLZ compare their bank
                        // code, the rest their BIC. An access matched by several entries is merged
                        // with each of them in turn.
                        boolean sameBankCode = useBLZ != null && access.getBankCode() != null
                                && access.getBankCode().equals(finBank.getBankCode());
                        boolean sameBic = access.getUseBLZ() == null && access.getBic() != null
                                && access.getBic().equals(finBank.getBIC());
                        if (sameBankCode || sameBic) {
                            access.mergeFinBank(finBank);
                        }
                    }
                }
            }
        } catch (ServiceException e) {
            // A ServiceException is logged and not rethrown, so loadAccesses goes on with the
            // stored bank data.
            AppLogFacade.logErrorWithCause(BankSession.class.getSimpleName(), pssssqh.n_2.a(18981), e);
        }
    }

    @Override
    public boolean areTransactionsEnabled(Context context, BankContract account, boolean checkAuthMode) {
        // Without a logged-on user, Belbenia accounts never allow transactions.
        if (currentUser == null && account.isBelbeniaAccount()) {
            return false;
        }
        if (checkAuthMode && !checkSelectedAuthMode(context)) {
            return false;
        }
        return new AccountFilter(AccountFilter.TransactionType.ANY,
                null, true, false, true, null).accept(account);
    }

    /**
     * Only these three maps are cleared; setAccounts and reset clear accountKeyByNumber and
     * groupedPrivateRecipients themselves.
     */
    private void clearMaps() {
        accessMap = null;
        depositorMap = null;
        accountMap = null;
    }

    public void onLogon(Context context, BankInfo bank, UserAccount user, String ticket) {
        // user must not be null. The bank is attached to the user before anything else reads
        // getBank.
        currentUser = user;
        currentUser.setBank(bank);
        // In restricted mode the bank is not registered, and the settings are saved below only if
        // they were already loaded.
        if (!BankingApplication.isRestrictedMode()) {
            getApplicationSettings(context).addBank(currentUser.getBank(), currentUser.getVRNetKey());
        }
        if (applicationSettings != null) {
            applicationSettings.saveInstance(context, currentUser);
        }
        // A new NotificationList must exist before setNotifications can be called.
        personalMessages = new NotificationList();
        String userPWToken = null;
        // New registries discard catalog data from any earlier logon.
        enumManager = new SessionEnumManager();
        dynamicEnumManager = new SessionDynamicEnumManager();
        BankAccess access = this.belbeniaAccess;
        // The belbeniaAccess is updated for the logon and hands on its UserPWToken only when it
        // exists; otherwise PromonSession starts with a null token.
        if (access != null) {
            access.setBenutzerkennung(user.getBenutzerkennung());
            this.belbeniaAccess.handleSuccessfulLogon();
            this.belbeniaAccess.updateNameAfterLogon(user);
            userPWToken = this.belbeniaAccess.getUserPWToken();
        }
        // Makes sure promonSession exists, since the next line uses the field directly.
        // logonTimeStamp is passed as it stands, so setLogonTimeStamp has to come first for it to
        // be non-null.
        getPromonSession();
        promonSession.start(context, user.getBenutzerkennung(), bank.getIdentifikation().getRzbk(),
                bank.getIdentifikation().getRzid(), userPWToken, logonTimeStamp, ticket);
    }

    @Override
    public AppSettings getApplicationSettings() {
        return applicationSettings;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    /**
     * The array is stored as given, without a copy.
     */
    public void setAuthModes(AuthMode[] authModes) {
        this.authModes = authModes;
    }

    /** Loads all stored accesses; the first Belbenia access and its groups come first. */
    public void loadAccesses(Activity activity) {
        // A previous belbeniaAccess is dropped so the loop can choose again.
        this.belbeniaAccess = null;
        List<BankAccess> accesses = BankAccess.selectAll();
        if (accesses != null) {
            // When selectAll returns null, accessCount keeps its previous value and an empty list
            // is used.
            accessCount = accesses.size();
        } else {
            accesses = new ArrayList<>();
        }
        List<AccountGroup> groups = new LinkedList<>();
        List<BankAccess> outdated = new ArrayList<>();
        // Only the first access with isBelbeniaAccess is treated as the Belbenia access; its groups
        // go to the front and its bank data is not checked. Any later one is handled like the
        // rest.
        for (BankAccess access : accesses) {
            if (this.belbeniaAccess == null && access.isBelbeniaAccess()) {
                // addAll at position 0 puts the Belbenia groups in front of those added so far.
                groups.addAll(0, Arrays.asList(access.getKundenstaemme()));
                this.belbeniaAccess = access;
                continue;
            }
            groups.addAll(Arrays.asList(access.getKundenstaemme()));
            BankAccessInfo finBank = FinBank.findFinBankForBLZ(access.getBankCode(), null);
            if (finBank != null) {
                Calendar today = Calendar.getInstance();
                Calendar updated = Calendar.getInstance();
                updated.setTime(finBank.getUpdated());
                // BankInfo data counts as outdated if it was not updated today,
                // or if none is stored; only outdated accesses are requested in one batch.
                if (today.get(Calendar.DAY_OF_YEAR) != updated.get(Calendar.DAY_OF_YEAR)
                        || today.get(Calendar.YEAR) != updated.get(Calendar.YEAR)) {
                    outdated.add(access);
                }
                continue;
            }
            outdated.add(access);
        }
        // Outdated accesses are refreshed in a single blocking request before the groups array is
        // built.
        if (outdated.size() > 0) {
            updateFinBanks(outdated);
        }
        accountGroups = groups.toArray(new AccountGroup[groups.size()]);
        boolean hasPrimaryB21 = false;
        // Checks whether a GAD access is already marked as the primary B21 connection.
        if (hasGADAccess()) {
            for (BankAccess access : getGADAccesses()) {
                if (access.isPrimaereB21Verbindung()) {
                    hasPrimaryB21 = true;
                }
            }
        }
        BankAccess gadAccess = findGADAccess(accesses);
        // If none is and B21 is enabled, the first GAD access in storage order is marked primary,
        // and its bank is registered as BANK21 in the settings and saved.
        if (!hasPrimaryB21 && SessionManager.getInstance().isB21Enabled() && gadAccess != null) {
            gadAccess.setIsPrimaereB21Verbindung(true);
            BankInfo bank = new BankInfo(gadAccess.getBankName(), gadAccess.getBankCode());
            AppSettings settings = SessionManager.getInstance().bankState().getApplicationSettings(activity);
            settings.addBank(bank, null, app.session.BankInfo.BankType.BANK21);
            settings.saveInstance(activity);
        }
        // Migration only runs when there is neither a Belbenia access nor a logged-on user.
        if (getBelbeniaAccess() == null && getCurrentUser() == null && gadAccess != null) {
            migrateToAgree21(activity, gadAccess);
        }
        // Runs last, so that a migrated access is already the Belbenia access.
        sanitizeTransactions(activity);
    }

    /** Replaces the group of the same access and keeps its transient PIN. */
    public void replaceGroup(AccountGroup group) {
        String identifikation = group.getZugang().getIdentifikation();
        AccountGroup[] groups = this.accountGroups;
        for (int index = 0; index < groups.length; index++) {
            AccountGroup existing = groups[index];
            if (!identifikation.equals(existing.getZugang().getIdentifikation())) {
                continue;
            }
            this.accountGroups[index] = group;
            // The PIN is taken from the replaced group's access and set on the new one, so it
            // survives the replacement.
            String transientPIN = existing.getZugang().getTransientPIN();
            if (transientPIN != null) {
                group.getZugang().setTransientPIN(transientPIN, null);
            }
            break;
        }
        clearMaps();
        updateSortOrder();
    }

    public boolean isMarked() {
        return marked;
    }

    /**
     * Returns the first GAD access in list order, or null.
     */
    private BankAccess findGADAccess(List<BankAccess> accesses) {
        for (BankAccess access : accesses) {
            if (isGADAccess(access)) {
                return access;
            }
        }
        return null;
    }

    /** Cleans up stored transactions once per installation. */
    private void sanitizeTransactions(Context context) {
        AppSettings settings = getApplicationSettings(context);
        if (!settings.areDbTransactionsSanitized()) {
            // The done flag is saved before the work starts, so sanitizing runs at most once, even
            // if the config cannot be read or there is no Belbenia access.
            settings.dbTransactionsHasBeenSanitized(true);
            settings.saveInstance(context);
            BankList config = loadSanitizeConfig(context);
            if (config != null && belbeniaAccess != null) {
                // Only the belbeniaAccess is passed to AccountDataCleaner; the other accesses are
                // not touched.
                new AccountDataCleaner(config).clearAffectedTurnovers(belbeniaAccess);
            }
        }
    }

    /**
     * Converts a GAD access into the Belbenia access. The conditions are checked again here, and
     * the conversion also needs an activity that is not finishing and a bank code that
     * conversionChecker reports as available.
     */
    private void migrateToAgree21(Activity activity, BankAccess access) {
        if (activity != null && !activity.isFinishing() && getBelbeniaAccess() == null && getCurrentUser() == null
                && conversionChecker.isBankAvailable(access.getBankCode())) {
            // When the config plugin is not production, a Snackbar anchored to the focused view,
            // or to the content root, reports the conversion.
            if (!ConfigLoader.loadPlugin(null, false).isProduction()) {
                Snackbar.make(activity.getCurrentFocus() != null ? activity.getCurrentFocus()
                                : activity.findViewById(android.R.id.content),
                        pssssqh.n_2.a(18973) + access.getIdentifikation() + pssssqh.n_2.a(18974),
                        Snackbar.LENGTH_LONG).show();
            }
            access.convertToAgree21();
            this.belbeniaAccess = access;
            // Example: with groups [H1, G1, G2], where G1 and G2 belong to the converted access,
            // the result is [G1, G2, H1]. The debug log shows the group count before removal,
            // after removal and after insertion.
            List<AccountGroup> groups = new LinkedList<>(Arrays.asList(accountGroups));
            List<AccountGroup> accessGroups = Arrays.asList(access.getKundenstaemme());
            String message = pssssqh.n_2.a(18975) + groups.size();
            String tag = pssssqh.n_2.a(18976);
            AppLogFacade.logDebug(tag, message);
            // The converted access's groups are first removed and then put back at the front, so
            // it leads like any Belbenia access. This relies on the group equality used by
            // removeAll.
            groups.removeAll(accessGroups);
            AppLogFacade.logDebug(tag, pssssqh.n_2.a(18977) + groups.size());
            groups.addAll(0, accessGroups);
            AppLogFacade.logDebug(tag, pssssqh.n_2.a(18978) + groups.size());
            accountGroups = groups.toArray(new AccountGroup[groups.size()]);
        }
    }

    /**
     * The brokerage groups are kept on the B21 access, where getGroupedAccounts uses them when no
     * groups are loaded; without a B21 access the response is ignored.
     */
    public void setBrokerageAccounts(PersonListHolder response) {
        BankAccess b21Zugang = getB21Zugang();
        if (b21Zugang != null) {
            b21Zugang.setGADAccountsForBrokerage(response.getPersonenListe());
        }
    }

    /**
     * With merge set and groups already loaded, mergeGroups merges the response; otherwise the
     * response replaces the groups. A null or empty response on the replacing path returns early
     * and changes nothing, not even the caches.
     */
    public void setAccounts(PersonListHolder response, boolean merge) {
        AccountGroup[] personenListe = response.getPersonenListe();
        if (merge && this.accountGroups != null && this.accountGroups.length != 0) {
            mergeGroups(personenListe, false);
        } else {
            if (personenListe == null || personenListe.length == 0) {
                return;
            }
            for (AccountGroup group : personenListe) {
                BankContract[] vertragsgegenstaende = group.getVertragsgegenstaende();
                // Every account's key is created with createAccountKey(false) before the groups
                // become the session's groups.
                for (BankContract account : vertragsgegenstaende) {
                    account.createAccountKey(false);
                }
            }
            // The response array itself becomes accountGroups.
            this.accountGroups = personenListe;
        }
        // Recipients are registered for every account under its account key. privateRecipients is
        // not cleared first, so entries for keys no longer present stay.
        for (AccountGroup group : this.accountGroups) {
            for (BankContract account : group.getVertragsgegenstaende()) {
                putPrivateRecipients(account.getReferenzkonten(), account.getAccountKey());
            }
        }
        cachedAccounts = true;
        // All derived maps, the number index and the recipient grouping included, are dropped so
        // they are rebuilt from the new groups.
        clearMaps();
        this.accountKeyByNumber = null;
        this.groupedPrivateRecipients = null;
        // Tells MainActivity that the accounts changed.
        MainActivity.setAccountsUpdated(true);
    }

    /**
     * Merges freshly loaded groups into the leading Belbenia groups; the HBCI groups
     * that follow them are kept unchanged.
     */
    private void mergeGroups(AccountGroup[] newGroups, boolean flag) {
        // One database helper is used for all deletes and merges below.
        DatabaseHelper helper = DatabaseHelper.getHelper(null, true);
        int length = this.accountGroups.length;
        Map<String, Map<String, BankContract>> newAccountsByCustomer = null;
        List<AccountGroup> newGroupList = null;
        BankAccess lastAccess = null;
        int index = 0;
        // Only the leading groups are merged. The walk stops at the first group whose access is
        // null or HBCI, and index then points at the first group kept unchanged.
        while (index < length) {
            AccountGroup group = this.accountGroups[index];
            BankAccess zugang = group.getZugang();
            if (zugang == null || zugang.isHBCIAccess()) {
                break;
            }
            index++;
            if (newAccountsByCustomer == null) {
                newAccountsByCustomer = new LinkedHashMap<>();
                // The new data is indexed once, on the first leading group; if no group is
                // leading, both stay null and the belbeniaAccess branch after the loop is used
                // instead.
                if (newGroups != null && newGroups.length > 0) {
                    newGroupList = new ArrayList<>();
                    for (AccountGroup newGroup : newGroups) {
                        Map<String, BankContract> accountsByKey = new HashMap<>();
                        for (BankContract account : newGroup.getVertragsgegenstaende()) {
                            // New accounts are indexed by Kundennummer and then by their key from
                            // createAccountKey(flag); the old accounts get their key the same way,
                            // so both sides compare alike.
                            accountsByKey.put(account.createAccountKey(flag), account);
                        }
                        // The LinkedHashMap keeps the order of newGroupList, so a position counted
                        // in it also indexes newGroupList.
                        newAccountsByCustomer.put(newGroup.getKundennummer(), accountsByKey);
                        newGroupList.add(newGroup);
                    }
                }
            }
            // A group counts as still present when it is not a dummy and its Kundennummer occurs
            // in the new data. With empty or null newGroups no group does, so all leading groups
            // are deleted and only the trailing groups remain.
            boolean customerStillExists = !group.isDummy() && newAccountsByCustomer.containsKey(group.getKundennummer());
            String kundennummer = group.getKundennummer();
            for (BankContract account : group.getVertragsgegenstaende()) {
                Map<String, BankContract> customerAccounts = newAccountsByCustomer.get(kundennummer);
                String accountKey = account.createAccountKey(flag);
                String otherKundennummer;
                Map<String, BankContract> matchedAccounts;
                BankContract newAccount;
                int matchIndex;
                if (customerAccounts == null) {
                    // the account may have moved to another customer number
                    Iterator<Map.Entry<String, Map<String, BankContract>>> iterator =
                            newAccountsByCustomer.entrySet().iterator();
                    // matchIndex counts the customers passed before the match, for use with
                    // newGroupList.
                    matchIndex = 0;
                    newAccount = null;
                    while (true) {
                        if (!iterator.hasNext()) {
                            // No customer has the key, so newAccount stays null.
                            matchedAccounts = customerAccounts;
                            otherKundennummer = null;
                            matchIndex = 0;
                            break;
                        }
                        Map.Entry<String, Map<String, BankContract>> entry = iterator.next();
                        matchedAccounts = entry.getValue();
                        newAccount = matchedAccounts.get(accountKey);
                        if (newAccount != null) {
                            otherKundennummer = entry.getKey();
                            break;
                        }
                        matchIndex++;
                    }
                } else {
                    newAccount = customerAccounts.get(accountKey);
                    matchedAccounts = customerAccounts;
                    matchIndex = 0;
                    otherKundennummer = null;
                }
                if (newAccount != null) {
                    // The account moved to another Kundennummer. It is attached to the existing
                    // leading group with that number, or, if there is none, to the new group at
                    // matchIndex, which is merged without the helper.
                    if (otherKundennummer != null) {
                        AccountGroup targetGroup = null;
                        for (AccountGroup candidate : this.accountGroups) {
                            if (candidate.getZugang().isHBCIAccess()) {
                                break;
                            }
                            if (otherKundennummer.equals(candidate.getKundennummer())) {
                                targetGroup = candidate;
                                break;
                            }
                        }
                        if (targetGroup == null) {
                            account.prepareForSave(newGroupList.get(matchIndex));
                            account.merge(newAccount, null);
                            continue;
                        }
                        account.prepareForSave(targetGroup);
                        account.merge(newAccount, helper);
                        continue;
                    }
                    // A match under the same customer is merged and removed from the remaining new
                    // accounts, so mergeKundenstamm below does not add it a second time.
                    account.merge(newAccount, helper);
                    matchedAccounts.remove(accountKey);
                } else if (customerStillExists) {
                    // The customer remains but no longer has this account, so the account is
                    // removed.
                    group.removeVertragsgegenstand(account.getNummer(), account.getSubAcctNo(), helper);
                }
            }
            // A vanished customer hands its turnovers to equal accounts in the new data, and then
            // its group is deleted.
            if (!customerStillExists) {
                importTransactions(group.getVertragsgegenstaende(), newAccountsByCustomer.values());
                group.delete(helper);
            }
            // The access of the last leading group receives all new groups below.
            lastAccess = zugang;
        }
        List<AccountGroup> merged = new ArrayList<>();
        if (newGroupList != null && newGroupList.size() > 0) {
            int groupIndex = 0;
            // Each new customer's group is merged with the accounts still unmatched. For example,
            // a new customer with accounts K1 and K2, of which K1 matched an old account, is
            // merged with K2 only.
            for (Map<String, BankContract> remaining : newAccountsByCustomer.values()) {
                merged.add(lastAccess.mergeKundenstamm(newGroupList.get(groupIndex), remaining.values(), helper));
                groupIndex++;
            }
        } else if (belbeniaAccess != null && newGroups != null && newGroups.length > 0) {
            for (AccountGroup newGroup : newGroups) {
                merged.add(belbeniaAccess.mergeKundenstamm(newGroup, null, helper));
            }
        }
        // The trailing HBCI groups follow the merged ones in their previous order.
        for (; index < length; index++) {
            merged.add(this.accountGroups[index]);
        }
        this.accountGroups = new AccountGroup[merged.size()];
        merged.toArray(this.accountGroups);
    }

    /**
     * For each old account, every new account equal to it by BankContract.equals imports the old
     * account's Umsaetze.
     */
    private void importTransactions(BankContract[] accounts, Collection<Map<String, BankContract>> collection) {
        for (BankContract account : accounts) {
            Iterator<Map<String, BankContract>> iterator = collection.iterator();
            while (iterator.hasNext()) {
                for (BankContract other : iterator.next().values()) {
                    if (account.equals(other)) {
                        other.importUmsaetze(account.getUmsaetze());
                    }
                }
            }
        }
    }

    /** Adds a group; a Belbenia group is put first and becomes the Belbenia access. */
    public void addGroup(AccountGroup group) {
        // accessCount goes up with every added group, and a group that isBelbeniaAccess is put
        // first and becomes belbeniaAccess; the group must have an access.
        accessCount++;
        AccountGroup[] groups = this.accountGroups;
        if (groups == null) {
            this.accountGroups = new AccountGroup[]{group};
            if (group.getZugang().isBelbeniaAccess()) {
                belbeniaAccess = group.getZugang();
            }
        } else {
            AccountGroup[] extended = new AccountGroup[groups.length + 1];
            if (group.getZugang().isBelbeniaAccess()) {
                System.arraycopy(this.accountGroups, 0, extended, 1, this.accountGroups.length);
                extended[0] = group;
                belbeniaAccess = group.getZugang();
            } else {
                System.arraycopy(this.accountGroups, 0, extended, 0, this.accountGroups.length);
                extended[this.accountGroups.length] = group;
            }
            this.accountGroups = extended;
        }
        // The maps are cleared so lookups see the new group, and the HBCI accesses are renumbered.
        clearMaps();
        updateSortOrder();
    }

    /**
     * Removes the group or groups of the access given by bankCode and userId and deletes the
     * access, returning true when something was removed.
     */
    public boolean removeAccess(Context context, String bankCode, String userId) {
        AccountGroup[] groups = this.accountGroups;
        if (groups != null && groups.length > 0) {
            List<AccountGroup> remaining = new LinkedList<>(Arrays.asList(groups));
            boolean noBelbeniaAccess = this.belbeniaAccess == null;
            for (AccountGroup group : this.accountGroups) {
                // A null bankCode matches groups whose access has no bank code, whatever the user.
                // Otherwise bank code and userId must both match, and userId must then be
                // non-null.
                if (bankCode == null && group.getZugang().getBankCode() == null
                        || bankCode != null && bankCode.equals(group.getZugang().getBankCode())
                        && userId.equals(group.getZugang().getUserID())) {
                    remaining.remove(group);
                    // A non-Belbenia access loses only its first matching group before the loop
                    // ends. For the Belbenia access, all consecutive matching groups are removed,
                    // and the access is deleted only once, because belbeniaAccess is null after the
                    // first delete.
                    if (!group.getZugang().isBelbeniaAccess() || noBelbeniaAccess) {
                        // For a GAD access the bank is also dropped from the settings when no
                        // other stored access uses its bank code.
                        if (isGADAccess(group.getZugang())) {
                            String groupBankCode = group.getZugang().getBankCode();
                            // Called here so that accessMap is built before it is read.
                            getGADAccesses();
                            int count = 0;
                            for (BankAccess access : accessMap.values()) {
                                if (groupBankCode.equals(access.getBankCode())) {
                                    count++;
                                }
                            }
                            // the bank is only removed with its last access
                            if (count <= 1) {
                                getApplicationSettings(context).removeBank(context, group.getZugang().getBankCode());
                            }
                        }
                        group.getZugang().delete();
                        break;
                    }
                    if (this.belbeniaAccess != null) {
                        group.getZugang().delete();
                        this.belbeniaAccess = null;
                    }
                } else if (remaining.size() != this.accountGroups.length) {
                    break;
                }
            }
            // The size comparison tells whether any group was removed.
            if (remaining.size() != this.accountGroups.length) {
                this.accountGroups = remaining.toArray(new AccountGroup[remaining.size()]);
                clearMaps();
                // The access map is rebuilt at once from the remaining groups.
                buildAccessMap();
                return true;
            }
        }
        // A Belbenia access without any loaded group is still found here, by bank code and user ID.
        BankAccess access = this.belbeniaAccess;
        if (access != null && bankCode != null && userId != null && bankCode.equals(access.getBankCode())
                && userId.equals(this.belbeniaAccess.getUserID())) {
            this.belbeniaAccess.delete();
            this.belbeniaAccess = null;
            clearMaps();
            buildAccessMap();
            return true;
        }
        return false;
    }

    /**
     * Stores the recipients of one account, with null stored as EMPTY_RECIPIENTS, and returns
     * whether there is at least one.
     */
    private boolean putPrivateRecipients(AccountDetails[] recipients, String accountKey) {
        if (privateRecipients == null) {
            privateRecipients = new HashMap<>();
        }
        if (recipients == null) {
            recipients = EMPTY_RECIPIENTS;
        }
        privateRecipients.put(accountKey, recipients);
        return recipients.length > 0;
    }

    /** Clears the session data; with {@code full} the accounts and accesses as well. */
    public void reset(boolean full) {
        if (full) {
            accountGroups = null;
            accountMap = null;
            accountKeyByNumber = null;
            belbeniaAccess = null;
            accessCount = 0;
        }
        // Static caches outside the session are cleared as well.
        PostboxManager.clear();
        InstrumentCache.INSTANCE.clear();
        AccountListManager.reset(true);
        accountsRefreshRequested = false;
        currentUser = null;
        logonTimeStamp = null;
        authModes = null;
        cachedAccounts = false;
        privateRecipients = null;
        groupedPrivateRecipients = null;
        accessMap = null;
        depositorMap = null;
        beraterName = null;
        personalMessages = null;
        rbfDataProvider = null;
        geldboteDataProvider = null;
        GeldboteStore.getInstance().reset();
        this.promonSession = null;
        menuItems = null;
        if (enumManager != null) {
            enumManager = new SessionEnumManager();
        }
        dynamicEnumManager = new SessionDynamicEnumManager();
        configPlugin = null;
        // The next getApplicationSettings(Context) call loads the settings from storage again.
        applicationSettings = null;
    }

    public void setNotifications(Notification[] notifications) {
        // personalMessages is created by onLogon and set to null by reset, so this needs a logon
        // first.
        personalMessages.setBenachrichtigungsliste(notifications);
    }

    /**
     * For example, accessCount 1 with a belbeniaAccess gives false, while accessCount 2 or no
     * belbeniaAccess gives true.
     */
    public boolean canRemoveAccess() {
        // The Belbenia access cannot be removed while it is the only access.
        return accessCount > 1 || belbeniaAccess == null;
    }

    /**
     * Accepts only accounts with isGZSCard, and acceptEmptyGroup returns false for every group;
     * userHasGZSCards uses it.
     */
    private static final class GzsCardFilter implements AccountGroup.AccountFilter {
        private GzsCardFilter() {}

        @Override
        public boolean accept(BankContract account) {
            return account.isGZSCard();
        }

        @Override
        public boolean acceptEmptyGroup(AccountGroup group) {
            return false;
        }
    }

    /**
     * Registry that never loads data itself. With an activity, each load hands it to
     * EnumRequestHandler.handle, and the result is null either way.
     */
    private static final class SessionDynamicEnumManager extends EnumTypeRegistry {
        @Override
        public EnumType loadEnumType(ScreenDelegate<?, ?> activity, String id) {
            if (activity != null) {
                EnumRequestHandler.handle(activity);
            }
            return null;
        }

        private SessionDynamicEnumManager() {
            super(true);
        }

        @Override
        public EnumValue loadValue(ScreenDelegate<?, ?> activity, String id,
                String key) {
            if (activity != null) {
                EnumRequestHandler.handle(activity);
            }
            return null;
        }
    }

    /**
     * Same pattern for catalogs: loadCatalog, loadItem and reportLinkFailure hand a non-null
     * activity to EnumRequestHandler.handle, and the load methods return null.
     */
    private static final class SessionEnumManager extends CatalogRegistry {
        @Override
        public ItemCatalog loadCatalog(ScreenDelegate<?, ?> activity, String id) {
            if (activity != null) {
                EnumRequestHandler.handle(activity);
            }
            return null;
        }

        @Override
        public void reportLinkFailure(ScreenDelegate<?, ?> activity, String id) {
            if (activity != null) {
                EnumRequestHandler.handle(activity);
            }
        }

        private SessionEnumManager() {
            super(true);
        }

        @Override
        public CatalogItem loadItem(ScreenDelegate<?, ?> activity, String id, long l) {
            if (activity != null) {
                EnumRequestHandler.handle(activity);
            }
            return null;
        }
    }
}
