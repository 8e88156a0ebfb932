/*
 * Keeps one process-wide Geldbote state and feeds it from BalanceLoader results. loadAccounts and
 * loadAccountsWithCallback set CURRENTLY_LOADING, start a loader and apply its result through
 * processResult. processResult sets state and message, then either updates the account holder and
 * notifies the Refreshable listeners or clears the holder. loadBalance and updateAccount instead
 * build a result at once, from the session or from a given account. State, message and the mTAN
 * flag are guarded by the instance lock, while listeners live in a copy-on-write set and are added
 * and removed without it.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util;

import android.content.Context;

import app.session.SessionManager;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.threading.TagLogger;
import de.belbenia.smartphone.android.banking.model.AccountInfo;
import de.belbenia.smartphone.android.banking.model.AuthMode;

import java.math.BigInteger;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.Locale;
import java.util.Set;

/**
 * Process-wide holder of the Geldbote load state, status message, mTAN flag and the
 * GeldboteAccountHolder with account data. Listeners are told to refresh when account data or
 * the balance changes.
 */
public class GeldboteStore {
    /**
     * Adding and removing need no lock, and a listener added twice is kept once.
     */
    private final Set<Refreshable> listeners;
    private final GeldboteAccountHolder accountHolder;
    private String statusMessage;
    private GeldboteStatus state;
    private boolean mtanPending;
    /**
     * Created when the class loads, so getInstance returns this one object on every call.
     */
    private static final GeldboteStore instance = new GeldboteStore();

    private GeldboteStore() {
        this.listeners = new CopyOnWriteArraySet<>();
        this.accountHolder = new GeldboteAccountHolder();
        this.state = GeldboteStatus.NOT_LOADED_YET;
    }

    /**
     * Used by the BalanceListener callbacks to route a result into processResult. The lock is
     * held there across the whole update.
     */
    public static void applyResult(GeldboteStore store, BalanceLoader.BalanceResult balanceResult) {
        store.processResult(balanceResult);
    }

    /**
     * Returns false and records error code 7001 when no state is set.
     */
    private boolean ensureAvailable() {
        if (getState() == null) {
            setState(GeldboteStatus.LOADED_WITH_ERROR);
            setStatusMessage(String.format(Locale.GERMAN, NativeBridge.getString(16438), new Object[]{Integer.valueOf(7001)}));
            return false;
        }
        return true;
    }

    public static synchronized GeldboteStore getInstance() {
        GeldboteStore geldboteStore;
        synchronized (GeldboteStore.class) {
            geldboteStore = instance;
        }
        return geldboteStore;
    }

    /**
     * Iterates a snapshot of the copy-on-write set, so a refresh() that adds or removes a
     * listener does not affect the current pass.
     */
    private void notifyListeners() {
        for (Refreshable refreshable : this.listeners) {
            // When called from processResult or decrementBalance, refresh runs with the store lock
            // held, so a listener on the same thread can re-enter the synchronized getters.
            refreshable.refresh();
        }
    }

    public synchronized void loadBalance(Context context) {
        TagLogger.logInfo(NativeBridge.getString(16449), NativeBridge.getString(16450) + getState());
        // Rebuilds the result only when the session has no current access; with current access the
        // method only logs.
        if (ensureAvailable() && !hasCurrentAccess()) {
            BalanceLoader.BalanceResult resolveBalance = new BalanceLoader(context).resolveBalance(getState().getAppState(), getAccountHolder().getAccountInfo());
            // Null means the app state is unchanged, so state, message and holder stay as they
            // are.
            if (resolveBalance != null) {
                processResult(resolveBalance);
            }
            TagLogger.logInfo(NativeBridge.getString(16451), NativeBridge.getString(16452) + getState() + NativeBridge.getString(16453) + getStatusMessage());
            return;
        }
        TagLogger.logInfo(NativeBridge.getString(16454), NativeBridge.getString(16455));
    }

    public synchronized GeldboteAccountHolder getAccountHolder() {
        return this.accountHolder;
    }

    public String getBaseUrl() {
        return SessionManager.getInstance().getBaseUrl();
    }

    public long getBalanceValue() {
        GeldboteAccountHolder holder = getAccountHolder();
        if (holder != null && holder.getBalance() != null && holder.getBalance().compareTo(BigInteger.ZERO) > 0) {
            // longValue keeps only the low 64 bits of a larger balance; zero, negative and null
            // balances all give 0.
            return getInstance().getAccountHolder().getBalance().longValue();
        }
        return 0L;
    }

    public String getSessionKey() {
        return SessionManager.getInstance().getSessionKeyFirst();
    }

    public synchronized String getStatusMessage() {
        return this.statusMessage;
    }

    public synchronized GeldboteStatus getState() {
        return this.state;
    }

    public boolean hasCurrentAccess() {
        return SessionManager.getInstance().matchesIdentification(SessionManager.getInstance().bankState().getCurrentAccess());
    }

    public synchronized boolean isLoading() {
        return getState() == GeldboteStatus.CURRENTLY_LOADING;
    }

    public synchronized boolean isMtanPending() {
        // With current access this is false whatever the flag holds, and getAuthMode then falls
        // back to the selected mode.
        if (SessionManager.getInstance().matchesIdentification(SessionManager.getInstance().bankState().getCurrentAccess())) {
            return false;
        }
        return this.mtanPending;
    }

    public synchronized boolean isLoaded() {
        // Any non-null state other than LOADED_WITH_ERROR counts as loaded, including
        // NOT_LOADED_YET and CURRENTLY_LOADING.
        return (getState() == null || getState() == GeldboteStatus.LOADED_WITH_ERROR) ? false : true;
    }

    public synchronized void setPendingFlag(boolean value) {
        this.mtanPending = value;
    }

    private synchronized void setState(GeldboteStatus status) {
        // A null status is stored as LOADED_WITH_ERROR with code 7001, so this setter never stores
        // null.
        if (status == null) {
            this.state = GeldboteStatus.LOADED_WITH_ERROR;
            setStatusMessage(String.format(Locale.GERMAN, NativeBridge.getString(16437), new Object[]{Integer.valueOf(7001)}));
        } else {
            this.state = status;
        }
    }

    private synchronized void setStatusMessage(String str) {
        this.statusMessage = str;
    }

    public synchronized void loadAccounts(Context context, boolean skipAppState) {
        TagLogger.logInfo(NativeBridge.getString(16447), NativeBridge.getString(16448));
        BalanceLoader balanceLoader = new BalanceLoader(context);
        // Set before start, so isLoading reports true until a result is applied. When start
        // reports at once, for a failed check or a locked app, the callback runs inside this
        // method and re-enters the lock.
        setState(GeldboteStatus.CURRENTLY_LOADING);
        balanceLoader.start(new BalanceLoader.BalanceListener() {
            @Override
            public void onResult(BalanceLoader.BalanceResult balanceResult) {
                GeldboteStore.applyResult(GeldboteStore.this, balanceResult);
                String str = NativeBridge.getString(4617) + GeldboteStore.this.getState() + NativeBridge.getString(4618) + GeldboteStore.this.getStatusMessage();
                TagLogger.logInfo(NativeBridge.getString(4619), str);
            }
        }, skipAppState);
    }

    public synchronized void decrementBalance() {
        GeldboteAccountHolder holder = getAccountHolder();
        // Only a positive balance is lowered: 3 becomes 2 and the listeners refresh, while 0 or
        // null stays as it is and nobody is notified.
        if (holder != null && holder.getBalance() != null && holder.getBalance().compareTo(BigInteger.ZERO) > 0) {
            holder.setBalance(holder.getBalance().subtract(BigInteger.valueOf(1L)));
            notifyListeners();
        }
    }

    public synchronized void loadAccountsWithCallback(Context context, boolean skipAppState, final Runnable runnable) {
        setState(GeldboteStatus.CURRENTLY_LOADING);
        new BalanceLoader(context).start(new BalanceLoader.BalanceListener() {
            @Override
            public void onResult(BalanceLoader.BalanceResult balanceResult) {
                GeldboteStore.applyResult(GeldboteStore.this, balanceResult);
                Runnable callback = runnable;
                // The optional callback runs after the result has been applied, so it sees the new
                // state.
                if (callback != null) {
                    callback.run();
                }
            }
        }, skipAppState);
    }

    public void removeListener(Refreshable refreshable) {
        this.listeners.remove(refreshable);
    }

    public synchronized void updateAccount(Context context, AccountInfo account) {
        TagLogger.logInfo(NativeBridge.getString(16439), NativeBridge.getString(16440) + getState() + NativeBridge.getString(16441) + account);
        if (!ensureAvailable()) {
            TagLogger.logInfo(NativeBridge.getString(16442), NativeBridge.getString(16443));
            return;
        }
        // A null account gives LOADED_WITH_ERROR from resultForState, and processResult then
        // clears the holder.
        processResult(new BalanceLoader(context).resultForState(getState().getAppState(), account));
        TagLogger.logInfo(NativeBridge.getString(16444), NativeBridge.getString(16445) + getState() + NativeBridge.getString(16446) + getStatusMessage());
    }

    public synchronized AuthMode getAuthMode(Context context) {
        AuthMode selectedAuthMode;
        selectedAuthMode = SessionManager.getInstance().bankState().getSelectedAuthMode(context);
        // A pending mTAN overrides the mode selected in the bank state.
        return isMtanPending() ? AuthMode.MTAN : selectedAuthMode;
    }

    /**
     * balanceResult must not be null. A missing state gives LOADED_WITH_ERROR with code 7000 and
     * returns before clear, so the holder keeps its data. Listeners are notified only when an
     * account is applied. Otherwise the holder is cleared without notifying.
     */
    private synchronized void processResult(BalanceLoader.BalanceResult balanceResult) {
        GeldboteStatus geldboteStatus = balanceResult.state;
        if (geldboteStatus == null) {
            setState(GeldboteStatus.LOADED_WITH_ERROR);
            setStatusMessage(String.format(Locale.GERMAN, NativeBridge.getString(16436), new Object[]{Integer.valueOf(7000)}));
            return;
        }
        setState(geldboteStatus);
        // The message is overwritten even with null, so an earlier error text does not outlive a
        // later result.
        setStatusMessage(balanceResult.message);
        // isLoaded is read after setState, so an error result, or any result without an account
        // such as APP_GESPERRT, falls through to clear.
        if (isLoaded() && balanceResult.account != null) {
            getAccountHolder().updateFromAccount(balanceResult.account);
            notifyListeners();
            return;
        }
        getAccountHolder().clear();
    }

    public synchronized void reset() {
        getAccountHolder().clear();
        // Fields are written directly, bypassing setState, and listeners are not notified.
        this.statusMessage = null;
        this.state = GeldboteStatus.NOT_LOADED_YET;
        this.mtanPending = false;
    }

    /**
     * Unlike decrementBalance, this takes no lock and notifies listeners even when the balance is
     * set to null.
     */
    public void setBalance(BigInteger bigInteger) {
        GeldboteAccountHolder holder = getAccountHolder();
        if (holder != null) {
            holder.setBalance(bigInteger);
            notifyListeners();
        }
    }

    public void addListener(Refreshable refreshable) {
        this.listeners.add(refreshable);
    }
}
