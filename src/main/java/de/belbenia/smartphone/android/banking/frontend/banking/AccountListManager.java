/*
 * Keeps one shared instance that holds the banking session's grouped account list, reloads account
 * data and balances, and opens an account's transaction screen. Static fields hold the current
 * screen, a view listener and a helper, and the instance methods read them, so setActivity and
 * setHelper must be called before any loading path runs. Data comes in one of two ways: from the
 * session cache through an AccountTransferLauncher, or through a PIN logon and a full account
 * fetch whose AccountsLoadTask stores the grouped accounts and refreshes the view. Non-Belbenia
 * accesses get one balance task per account group from processAccounts. Outcomes reach callers as
 * a ResultCode through ResultCallback.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.view.MenuItem;

import de.belbenia.smartphone.android.banking.frontend.common.AccountFilter;
import de.belbenia.smartphone.android.banking.frontend.common.AccountTransferLauncher;
import de.belbenia.smartphone.android.banking.frontend.common.LogonController;
import de.belbenia.smartphone.android.banking.frontend.common.NonBelbeniaAccountFilter;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.banking.model.Permission;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.brokerage.session.BrokerageNavigator;
import app.contract.handlers.ContractResultHandler;
import app.contract.handlers.TransferSubmitter;
import order.service.OrderServiceFactory;
import app.tan.sync.AccountsBalanceRequest;
import app.tan.sync.OrderRequest;
import app.calnerex.tan.ActivityHbciTask;
import app.calnerex.tan.HbciJob;
import app.calnerex.ui.AccountFilters;
import app.banking.request.AccountHistoryRequest;
import app.banking.request.AccountNumberList;
import app.banking.order.AccountBalanceHolder;
import app.banking.order.PersonListHolder;
import app.banking.order.ProfileInfo;
import app.banking.order.TransactionPage;
import app.session.NetworkHelper;
import app.session.SessionManager;
import app.dialog.messages.RequestCode;
import app.dialog.task.BankingTask;
import app.dialog.task.TaskExecutor;
import app.http.caller.Caller;
import app.http.caller.Request;
import app.log.AppLogFacade;
import app.strings.NativeBridge;

import kotlin.jvm.functions.Function0;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Combines per-instance load state with static screen references; reset(true) discards the
 * instance state but leaves the static fields untouched.
 */
public class AccountListManager {
    /**
     * Created lazily by getInstance and set to null by reset(true), so the next getInstance call
     * starts with all instance fields cleared.
     */
    private static AccountListManager instance;

    /**
     * Static accessors take the instance explicitly; the inner task classes and the worker threads
     * in loadAccountsByIds use them.
     */
    public static boolean isLoaded(AccountListManager thiz) {
        return thiz.accountsLoaded;
    }

    /**
     * Builds a new filter on each call rather than returning a shared one.
     */
    public static AccountGroup.AccountFilter getFilter(AccountListManager thiz) {
        return thiz.createFilter();
    }

    public static String getAccountKey(AccountListManager thiz) {
        return thiz.accountKey;
    }

    public static AccountGroup[] getAccounts(AccountListManager thiz) {
        return thiz.accounts;
    }

    /**
     * With no current user, this reports FAILED_NO_BELBENIA_ACCOUNT when the session cannot log
     * in, and otherwise asks for the PIN; a successful logon then fetches the accounts through
     * PinCallback. With a user present it fetches directly. In every path the callback runs later,
     * from a task or a listener, not before this method returns.
     */
    private void ensureLoggedIn(ResultCallback callback) {

        SessionManager mgr = SessionManager.getInstance();
        if (mgr.bankState().getCurrentUser() == null) {
            if (!mgr.canLogin())
                callback.onResult(ResultCode.FAILED_NO_BELBENIA_ACCOUNT);
            else
                askPin(callback);
        } else {
            if (mgr.bankState().getCurrentUser() != null)
                fetchAccounts(callback);
        }
    }


    /**
     * Set to true only when helper.shouldSkipLoad returns true; the worker thread in
     * loadAccountsByIds sets it back to false before it reloads.
     */
    private boolean accountsLoaded;
    /**
     * Key of the account most recently passed to loadTransactions; TransactionsLoadTask.getAccount
     * and openTransactionsView both read it.
     */
    private String accountKey;
    /**
     * Assigned in openTransactionsView from whether the database exists; while true,
     * ensureAccountsLoaded re-reads the accounts from the session even if a list is already held.
     */
    private boolean refreshPending;

    /**
     * True only when both the static screen and the static helper have been set.
     */
    public boolean isReady() {
        return activity != null && helper != null;
    }

    public static AccountListView getListener() {
        return listener;
    }


    /**
     * Grouped accounts built with createFilter; null until loadFromSession or AccountsLoadTask
     * fills it, and reset(false) clears it again.
     */
    private AccountGroup[] accounts;
    /**
     * Launcher built lazily in runWithCache from getContracts and reused for later cached loads
     * until reset(false) clears it.
     */
    private AccountTransferLauncher loadedPage;
    /**
     * Sorted set of access identifications, created lazily by registerAccount or processAccounts.
     */
    private Set<String> zugangIds;
    /**
     * Set by markDirty and by loadAccountsByIds; refreshIfDirty clears it when it consumes it.
     */
    private boolean dirty;
    /**
     * Cache for getContracts; reset(false) leaves it in place, so only reset(true) discards it.
     */
    private BankContract[] contracts;


    /**
     * These three are static, so they keep their values across reset(true).
     */
    private static AccountListView listener;
    private static AccountListHelper helper;
    private static ScreenDelegate<?, ?> activity;

    public static AccountListHelper getHelper() {
        return helper;
    }

    public static ScreenDelegate getActivity() {
        return activity;
    }

    /**
     * Filter for the displayed list, with transaction type NONE.
     */
    private AccountGroup.AccountFilter createFilter() {
        return new AccountFilter(AccountFilter.TransactionType.NONE);
    }

    // Collects the contract items of all groups, leaving out those of sparte 6
    private BankContract[] getContracts() {
        // Computed only on the first call and then returned as cached; accounts must be non-null
        // at that point. Example: one group with items of sparte 1 and 6 and another with sparte 2
        // gives an array of two items, sparte 1 then 2.
        if (contracts == null) {
            List<BankContract> liste = new ArrayList<>();
            for (AccountGroup s : accounts) {
                BankContract[] a = s.getVertragsgegenstaende();
                if (a != null) {
                    for (BankContract b : a) {
                        if (b.getSparte() != 6)
                            liste.add(b);

                    }
                }
            }
            // toArray into an array of exactly the right size fills that same array in list order.
            contracts = new BankContract[liste.size()];
            liste.toArray(contracts);
        }
        return contracts;
    }


    public static ScreenDelegate<?, ?> getCurrentActivity() {
        return activity;
    }

    public static AccountListManager getInstance() {
        if (instance == null)
            instance = new AccountListManager();
        return instance;
    }

    public static AccountListView getViewListener() {
        return listener;
    }


    public static void setActivity(ScreenDelegate<?, ?> aActivity) {
        activity = aActivity;
    }

    public static void setHelper(AccountListHelper aHelper) {
        helper = aHelper;
    }


    public static void setListener(AccountListView aListener) {
        listener = aListener;
    }

    public void markDirty() {
        dirty = true;
    }

    /**
     * With complete set, the next getInstance builds a fresh instance. Otherwise only the launcher
     * and the account list are cleared, while contracts, tracked ids and flags stay; this branch
     * needs an existing instance.
     */
    public static void reset(boolean complete) {
        if (complete)
            instance = null;
        else {
            instance.loadedPage = null;
            instance.accounts = null;
        }
    }

    /**
     * alreadyExists is true only for an access added online whose id is already tracked. If the
     * helper accepts the contract, the tracked ids are refilled from every non-dummy group in the
     * session. Otherwise only a new online id is added. Example: addedOnline true, id not yet
     * tracked, helper returns false, so the id is added.
     */
    public void registerAccount(BankContract neuerZugang, boolean addedOnline, boolean sanitize, Object token) {
        if (zugangIds == null) {
            zugangIds = new TreeSet<String>();
        }
        boolean alreadyExists = addedOnline && zugangIds.contains(neuerZugang.getKundenstamm().getZugang().getIdentifikation());


        if (helper.shouldInclude(neuerZugang, addedOnline, alreadyExists, sanitize, token)) {
            AccountGroup[] s = SessionManager.getInstance().bankState().getGroupedAccounts(new AccountFilter(true, true, true));
            for (AccountGroup a : s) {
                if (!a.isDummy() && a.getZugang() != null)
                    zugangIds.add(a.getZugang().getIdentifikation());
            }
        } else {
            if (addedOnline && !alreadyExists)
                zugangIds.add(neuerZugang.getKundenstamm().getZugang().getIdentifikation());
        }

    }

    /**
     * Delegates to the helper, which must already be set.
     */
    public void updateBalance(BigDecimal neuerSaldo, Object token) {
        helper.applyBalance(neuerSaldo, token);
    }


    /**
     * Builds the list of accesses to reload. It starts with the requested ids in order, skipping
     * duplicates. When the session asks for a refresh, it then adds auto-sync accesses not yet
     * listed. A non-empty list is processed on a background thread; an empty list falls back to a
     * full fetch.
     */
    public void loadAccountsByIds(String[] ids) {
        final BankingSession sess = SessionManager.getInstance().bankState();

        if (accounts == null)
            loadFromSession(sess);

        final List<BankAccess> liste = new ArrayList<>();
        BankAccess b;
        if (ids != null && ids.length > 0) {
            for (String id1 : ids)

                if (!liste.contains(b = sess.getAccess(id1)))
                    liste.add(b);

        }
        if (sess.shouldRefreshAccounts() && sess.getZugangsMap() != null) {
            for (BankAccess b2 : sess.getZugangsMap().values()) {

                if (b2.isAutoSync() && !liste.contains(b2)) {
                    if (b2.isBelbeniaAccess()) {
                        if (SessionManager.getInstance().bankState().getCurrentUser() != null)
                            liste.add(0, b2);
                    } else
                        liste.add(b2);
                }

            }
        }

        if (!liste.isEmpty()) {
            dirty = true;
            if (listener != null) {
                listener.clearView();
            }

            new Thread() {
                @Override
                public void run() {
                    // The loaded flag is cleared before any access is processed, so the next
                    // successful load can set it again.
                    AccountListManager.setLoaded(AccountListManager.this, false);
                    for (BankAccess b : liste) {
                        if (b != null) {
                            if (b.isBelbeniaAccess()) {

                                // A Belbenia access is loaded through the full account fetch
                                // instead of a per-access balance request.
                                AccountListManager.loadAccountsFor(AccountListManager.this, null);

                                continue;
                            }

                            if (b.isAliveHBCIAccess() && AccountListManager.getHelper() != null) {
                                // Only the groups that pass the SALDEN non-Belbenia filter are
                                // processed; an access that yields none is skipped.
                                AccountGroup[] s = AccountFilters.filterAccounts(new NonBelbeniaAccountFilter(NonBelbeniaAccountFilter
                                        .AccountFilterMode.SALDEN, false), b.getKundenstaemme());
                                if (s != null && s.length > 0) {
                                    if (AccountListManager.getHelper() != null)
                                        AccountListManager.updateAccounts(AccountListManager.this, s);
                                }
                            }
                        }
                    }

                }
            }.start();
        } else {
            // With nothing to reload, a full fetch with no callback runs only when the network
            // helper reports the service as available.
            if (new NetworkHelper().isServiceAvailable()) {


                new Thread() {
                    @Override
                    public void run() {
                        fetchAccounts(null);
                    }
                }.start();
            }

        }

    }

    /**
     * Re-reads the account list when none is held or after returning from a transaction screen
     * that had a database.
     */
    public void ensureAccountsLoaded() {
        if (refreshPending || accounts == null) {
            loadFromSession(SessionManager.getInstance().bankState());


        }

    }

    /**
     * Does nothing without cached accounts, and then accounts keeps its previous value. The helper
     * gets an empty-list flag, a not-yet-loaded flag and finished=false (AccountsLoadTask passes
     * true); a true answer marks the list as loaded.
     */
    private void loadFromSession(BankingSession sess) {
        if (sess.hasCachedAccounts()) {
            accounts = sess.getGroupedAccounts(createFilter());
            if (helper.shouldSkipLoad((accounts == null || accounts.length == 0), !accountsLoaded, false)) {
                accountsLoaded = true;
            }
        }
    }


    /**
     * The caller's callback runs first, then non-Belbenia balances are reloaded. This happens in
     * both the cached path and the login path. callback must not be null.
     */
    public void refreshWithCallback(boolean refresh, final ResultCallback callback) {
        runWithCache(refresh, new ResultCallback() {
            @Override
            public void onResult(ResultCode resultCode) {
                callback.onResult(resultCode);
                reloadAfterChange();
            }
        }, new Function0<Void>() {
            @Override
            public Void invoke() {
                ensureLoggedIn(new ResultCallback() {
                    @Override
                    public void onResult(ResultCode resultCode) {
                        callback.onResult(resultCode);
                        reloadAfterChange();
                    }
                });
                return null;
            }
        });
    }

    private void reloadAfterChange() {
        reloadAccounts();
    }

    /**
     * Re-reads the SALDEN non-Belbenia groups from the session and queues balance tasks for them;
     * with no groups or no helper, nothing is dispatched.
     */
    private void reloadAccounts() {

        AccountGroup[] freshAccounts = SessionManager.getInstance().bankState()
                .getGroupedAccounts(new NonBelbeniaAccountFilter(NonBelbeniaAccountFilter.AccountFilterMode.SALDEN, false));

        if (freshAccounts != null && freshAccounts.length > 0 && helper != null) {
            processAccounts(freshAccounts);
        }

    }


    /**
     * A null or Belbenia access goes through the cache path, with refresh and no callback, or else
     * through logon and a full fetch. Any other access gets balance tasks for its SALDEN groups.
     */
    public void loadAccountsForAccess(BankAccess b) {
        if (b == null || b.isBelbeniaAccess()) {
            runWithCache(true, null, new Function0<Void>() {
                @Override
                public Void invoke() {
                    // The result is ignored here, but the callback must still be non-null, because
                    // a failed or cancelled logon calls it.
                    ensureLoggedIn(new ResultCallback() {
                        @Override
                        public void onResult(ResultCode resultCode) {

                        }
                    });
                    return null;
                }
            });


        } else {

            AccountGroup[] s = AccountFilters.filterAccounts(new NonBelbeniaAccountFilter(NonBelbeniaAccountFilter.AccountFilterMode.SALDEN,
                    false), b.getKundenstaemme());
            if (s != null && s.length > 0) {

                processAccounts(s);


            }

        }
    }

    /**
     * With cached accounts, the launcher is built once from getContracts. If there are no contract
     * items, for example when every item has sparte 6, the method returns and neither the callback
     * nor runNoCache runs. Without a cache, only runNoCache runs.
     */
    private void runWithCache(boolean refresh, final ResultCallback callback, Function0<Void> runNoCache) {
        BankingSession sess = SessionManager.getInstance().bankState();
        if (sess.hasCachedAccounts()) {
            if (loadedPage == null) {
                BankContract[] c = getContracts();
                if (!(c.length > 0)) {
                    return;
                }
                this.loadedPage = new AccountTransferLauncher(activity, c);
            }
            // The helper must be set here; the wrapper turns the launcher's finish into a
            // ResultCode for the caller.
            helper.startLoad(loadedPage, new AccountsCallback(callback), refresh);

        } else {

            runNoCache.invoke();

        }
    }

    /**
     * After the base success handling, it tells the helper to reset. When the load finishes, it
     * maps the success flag to SUCCESSFUL or FAILED, but only when a caller callback and the
     * helper both exist.
     */
    private final class AccountsCallback extends AccountTransferLauncher.AccountsUpdateTask {
        private final ResultCallback callback;

        @Override
        public void onSuccessHook(Request<AccountNumberList, Void> m, AccountBalanceHolder p) {
            super.onSuccessHook(m, p);
            AccountListHelper h = AccountListManager.getHelper();
            if (h != null)
                h.onReset();
        }

        private AccountsCallback(ResultCallback callback) {
            super(activity, true, true);
            this.callback = callback;
        }

        @Override
        public void onFinished(Request<AccountNumberList, Void> r, boolean successful) {
            super.onFinished(r, successful);
            if (callback != null && AccountListManager.getHelper() != null)
                callback.onResult(successful ? ResultCode.SUCCESSFUL : ResultCode.FAILED);


        }
    }

    /**
     * Every task created here shares one progress counter sized to the group count, so three
     * groups give a counter of 3 and three tasks. The helper's token decides whether ids are
     * collected and a start balance is computed for each group. Each task is dispatched on the
     * current screen's UI.
     */
    private void processAccounts(AccountGroup[] g) {
        final TaskExecutor.ProgressCounter c = new TaskExecutor.ProgressCounter(g.length);


        Set<String> ids = null;


        Object token = helper.getToken();


        // Without a token, ids stays null, and the handler at 454 gets false for its ids flag.
        if (token != null)
            ids = helper.collectIds(g);

        if (zugangIds == null) {
            zugangIds = new TreeSet<String>();

        }
        for (AccountGroup section : g) {

            BankAccess ac = section.getZugang();
            boolean isDummy = section.isDummy();
            // Dummy groups are not tracked, and at 453 they send null instead of their contract
            // items.
            if (!isDummy)
                zugangIds.add(ac.getIdentifikation());
            HbciJob jf = OrderServiceFactory.getInstance().balanceRequest();

            BigDecimal startBalance = token == null ? null : helper.calculateBalance(section, ids);

            TransferSubmitter submitter = new TransferSubmitter(this, true, startBalance, token);
            OrderRequest r = new AccountsBalanceRequest(ac, isDummy ? null : section.getVertragsgegenstaende());
            ContractResultHandler s = new ContractResultHandler(this, BankingApplication.getNavigator(), ids != null, token, r.getZugang());
            TaskExecutor.TaskRequest t = new ActivityHbciTask<>(getCurrentActivity(), jf, submitter,
                    s, null,
                    helper.getMenuItem(), c);
            t.setInput(r);


            // Needs the static screen to be set; a null screen would fail here.
            TaskExecutor.dispatchToUi(activity.getActivity(), t);


        }

    }

    // Reloads the given access once after markDirty(); returns true only for a live HBCI access
    public boolean refreshIfDirty(String accessId) {
        // The flag is cleared before reloading, so repeated calls reload only once per
        // markDirty(). The access id must resolve to an access. The Belbenia path returns false.
        if (dirty) {
            dirty = false;
            BankAccess access = SessionManager.getInstance().bankState().getAccess(accessId);
            if (access.isBelbeniaAccess()) {
                fetchAccounts(null);
            } else if (access.isAliveHBCIAccess()) {
                AccountGroup[] s = AccountFilters.filterAccounts(new NonBelbeniaAccountFilter(NonBelbeniaAccountFilter.AccountFilterMode.SALDEN,
                        false), access.getKundenstaemme());
                // A live HBCI access returns true even when it yields no SALDEN group or the
                // helper is missing.
                if (s != null && s.length > 0 && helper != null) {
                    processAccounts(s);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A successful logon goes on to the full fetch with the same callback, and a failure reports
     * FAILED; a cancelled logon is reported separately in askPin.
     */
    private final class PinCallback implements LogonController.LogonListener {
        private ResultCallback callback;

        @Override
        public void onLogonSuccess(ProfileInfo info) {
            AccountListManager.loadAccountsFor(AccountListManager.this, callback);
        }

        @Override
        public void onLogonFailed() {
            callback.onResult(ResultCode.FAILED);
        }

        private PinCallback(ResultCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * On success it stores the response in the session, rebuilds the account list with
     * createFilter, marks it loaded when the helper agrees with finished=true, and refreshes the
     * view. On finish it reports the outcome only when the helper and a callback exist.
     */
    private final class AccountsLoadTask extends BankingTask<Void, PersonListHolder, Void> {
        private final ResultCallback callback;

        @Override
        public void onSuccessHook(Request<Void, Void> baseRequest, PersonListHolder r) {
            SessionManager session = SessionManager.getInstance();
            session.setBankDataAndFlag(r);

            BankingSession state = session.bankState();

            accounts = state.getGroupedAccounts(AccountListManager.getFilter(AccountListManager.this));
            if (AccountListManager.getHelper() != null && helper.shouldSkipLoad((getAccounts(AccountListManager.this) == null || getAccounts(AccountListManager.this).length == 0), !isLoaded(AccountListManager.this), true)) {
                setLoaded(AccountListManager.this, true);
            }
            if (listener != null) {
                listener.refreshView();
            }
        }

        private AccountsLoadTask(ResultCallback callback) {
            // The router comes from the static screen's context, so the screen must be set before
            // this task is created.
            super(activity, true, true, BankingApplication.getRouter(activity.getContext()));
            this.callback = callback;
        }

        @Override
        public void onFinished(Request<Void, Void> request, boolean successful) {

            if (AccountListManager.getHelper() != null && callback != null) {


                callback.onResult(successful ? ResultCode.SUCCESSFUL : ResultCode.FAILED);
            }
        }
    }

    /**
     * These static setters return the value they store.
     */
    public static AccountGroup[] setAccounts(AccountListManager thiz, AccountGroup[] g) {
        thiz.accounts = g;
        return g;
    }

    public static boolean setLoaded(AccountListManager thiz, boolean v) {
        thiz.accountsLoaded = v;
        return v;
    }

    public static void updateAccounts(AccountListManager thiz, AccountGroup[] s) {
        thiz.processAccounts(s);
    }

    public static void openTransactionsFor(AccountListManager thiz, TransactionPage t, boolean forceLoadTran) {
        thiz.openTransactionsView(t, forceLoadTran);
    }

    public static void loadAccountsFor(AccountListManager thiz, ResultCallback callback) {
        thiz.fetchAccounts(callback);
    }

    /**
     * Enqueues an issuer request on the current screen with the accounts progress text;
     * AccountsLoadTask handles the response and any callback.
     */
    private void fetchAccounts(ResultCallback callback) {
        Caller req = ServiceProvider.getInstance().createIssuerRequest(null);
        activity.enqueueRequest(req, null, new AccountsLoadTask(callback), activity.getString(R.string.progress_get_accounts), true, true);
    }

    /**
     * A cancelled logon reports FAILED_PIN_CANCLED through the lambda; success and failure go
     * through PinCallback.
     */
    private void askPin(ResultCallback callback) {
        LogonController c = new LogonController(activity.getHostActivity(), new PinCallback(callback));

        c.logonWithCancel(SessionManager.getInstance().bankState().getBelbeniaAccess(),
                () -> callback.onResult(ResultCode.FAILED_PIN_CANCLED));
    }

    /**
     * Sparte 6 opens the brokerage screen whatever the permission. Other items need the
     * UMSATZANZEIGE permission to load transactions; without it the method only writes a log
     * entry.
     */
    public void openAccount(BankContract account) {
        int sparte = account.getSparte();
        boolean hasPermission = account.hasPermission(Permission.UMSATZANZEIGE);
        if (sparte == 6) {
            // sparte 6 items are not shown in the transaction overview
            BrokerageNavigator.launch(BrokerageNavigator.BrokerageOrigin.KONTOAUSWAHL, activity, account.getAccountKey());
        } else if (hasPermission) {
            loadTransactions(account);
        } else {
            AppLogFacade.logInfo(NativeBridge.getString(3504), NativeBridge.getString(3505));
        }
    }

    private void loadTransactions(BankContract account) {


        String iban = account.getNummer();

        // Stored before any loader starts, because TransactionsLoadTask and openTransactionsView
        // read it later.
        this.accountKey = account.getAccountKey();


        if (account.hasPermission(Permission.UMSATZANZEIGE)) {


            // A Belbenia account with no stored transactions has its transactions cleared and
            // reloaded from the server. This needs a logged-in user and an existing database.
            if ((SessionManager.getInstance().bankState().getCurrentUser() != null) && SessionManager.getInstance().isDatabaseExists() && (account.isBelbeniaAccount() && !account.hasTransactionsInDatabase())) {
                account.clearUmsaetze();

                // TransactionsLoadTask handles the result and opens the transaction screen with
                // the loaded page.
                new AccountDetailLoader(accountKey, iban, false, activity, new TransactionsLoadTask()).refresh(activity.getString(R.string.progress_get_transactions), true);


            } else {

                // When the account needs loading or has not fetched all transactions, a Belbenia
                // account with cached accounts is loaded from the server. Otherwise it is flagged
                // to load next time and the screen opens without a page. Complete accounts open
                // the screen directly.
                if (account.shouldLoadTransactions() || !account.hasFetchedAllTransactions()) {

                    if (account.isBelbeniaAccount() && SessionManager.getInstance().bankState().hasCachedAccounts()) {
                        new AccountDetailLoader(accountKey, iban, false, activity, new TransactionsLoadTask()).refresh(activity.getString(R.string.progress_get_transactions), true);
                    } else {

                        account.loadTransactionsNextTime();

                        openTransactionsView(null, true);
                    }
                } else {

                    openTransactionsView(null, true);

                }
            }

        } else {
            openTransactionsView(null, false);
        }

    }

    /**
     * openTransactionsView passes accountKey into the iBAN parameter.
     */
    private TransactionsPagingState createRequest(final TransactionPage history, String iBAN, boolean showTransactions) {
        TransactionsPagingState req = new TransactionsPagingState(history, iBAN, showTransactions);


        return req;
    }


    /**
     * Looks the account up again by the stored key on each call. On success it hands the page to
     * the account, passing whether the database is missing, and then opens the screen with that
     * page.
     */
    private final class TransactionsLoadTask extends AbstractTransactionsLoader {


        @Override
        public void onSuccessHook(Request<AccountHistoryRequest, Void> m, TransactionPage p) {
            super.onSuccessHook(m, p);
            getAccount().handleAgreeUmsaetzeResult(p, !SessionManager.getInstance().isDatabaseExists());
            openTransactionsFor(AccountListManager.this, p, true);
        }

        @Override
        public BankContract getAccount() {
            return SessionManager.getInstance().bankState().findAccount(getAccountKey(AccountListManager.this));
        }


        @Override
        public boolean isPagingEnabled() {
            // Paging follows the session's reset flag.
            return SessionManager.getInstance().isResetFlag();
        }

        private TransactionsLoadTask() {
            super(AccountListManager.getActivity(), BankingApplication.getRouter(AccountListManager.getActivity().getContext()));
        }
    }

    private void openTransactionsView(final TransactionPage history, boolean showTransactions) {


        TransactionsPagingState req = createRequest(history, accountKey, showTransactions);

        // Records whether a database exists, so that ensureAccountsLoaded re-reads the session
        // once this screen returns.
        refreshPending = SessionManager.getInstance().isDatabaseExists();

        activity.navigateWithArgForResult(TransactionsOverviewActivity.class, req, RequestCode.TRANSACTIONS_REQUEST_CODE);


    }

    /**
     * clearView is called before a background reload in loadAccountsByIds, and refreshView is
     * called after AccountsLoadTask has stored new accounts.
     */
    public interface AccountListView {


        void setEnabled(boolean enabled);

        void refreshView();

        void clearView();
    }

    /**
     * isFailure is true for each of the three FAILED values.
     */
    public enum ResultCode {
        FAILED_PIN_CANCLED, FAILED_NO_BELBENIA_ACCOUNT, FAILED, SUCCESSFUL;

        public boolean isFailure() {
            return this != SUCCESSFUL;
        }
    }

    public interface ResultCallback {
        void onResult(ResultCode result);
    }

    /**
     * Supplied by the screen. A true result from shouldSkipLoad sets the loaded flag, startLoad
     * runs the cached load, and getToken decides whether processAccounts computes start balances.
     */
    public interface AccountListHelper {

        void onReset();

        Object getToken();

        Set<String> collectIds(AccountGroup[] g);

        BigDecimal calculateBalance(AccountGroup section, Set<String> ids);

        void applyBalance(BigDecimal neuerSaldo, Object token);

        MenuItem getMenuItem();

        boolean shouldInclude(BankContract neuerZugang, boolean addedOnline, boolean alreadyExists, boolean sanitize, Object token);

        boolean shouldSkipLoad(boolean accountsNull, boolean isLoaded, boolean finished);

        void startLoad(AccountTransferLauncher s, AccountTransferLauncher.AccountsUpdateTask callback, boolean refresh);

    }

}
