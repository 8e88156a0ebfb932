/*
 * Coordinates loading of an account's transactions for a screen. One path sends an account-history
 * request through the dashboard or an AccountDetailLoader and handles the page in
 * AccountLoadCallback. The other starts a contract-start job with TAN handling, answered by
 * RefreshCallback. Both callbacks report to the single TransactionsListener passed at
 * construction, including loading-state changes when a task finishes. The dashboard may be null or
 * replaced later, and dashboard-based refreshes do nothing while it is null.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.app.Activity;
import android.view.MenuItem;

import app.bank.setup.DateCutoffCalculator;
import app.banking.order.TransactionPage;
import app.banking.request.AccountHistoryRequest;
import app.dialog.task.TaskExecutor;
import app.calnerex.tan.ActivityHbciTask;
import app.calnerex.tan.HbciJob;
import app.calnerex.tan.TanBridge;
import app.http.caller.Request;
import app.log.AppLogFacade;
import app.log.CalendarUtils;
import app.main.BankingApplication;
import app.session.SessionManager;
import app.tan.handlers.TanHandler;
import app.dialog.task.BankingTask;
import app.tan.sync.ContractStartRequest;
import app.tan.sync.OrderRequest;
import order.response.FailureResponse;
import order.service.OrderServiceFactory;

import de.belbenia.smartphone.android.banking.model.AccountTransaction;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardWidgetHolder;
import de.sparda.banking.privat.R;

import java.util.Date;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Loads and refreshes the transactions of an account on behalf of a dialog and passes the
 * results on to a {@link TransactionsListener}.
 */
public class TransactionsController {

    private ScreenDelegate<?, ?> host;
    /**
     * May be null; refreshAccount then does nothing, and a successful load never opens the
     * overview.
     */
    private DashboardWidgetHolder dashboard;
    private TransactionsListener listener;

    public TransactionsController(ScreenDelegate<?, ?> host, DashboardWidgetHolder dashboard,
            TransactionsListener listener) {
        this.host = host;
        this.dashboard = dashboard;
        this.listener = listener;
    }

    /**
     * A full load (null start date) is requested when the account has no transactions, or when the
     * session reset flag is set and the account has not yet been loaded after data binding.
     * Otherwise the start comes from element 0. Example: element 0 booked on the 20th gives a
     * start on the 13th.
     */
    public static AccountHistoryRequest buildLoadRequest(
            de.belbenia.smartphone.android.banking.model.BankContract account) {
        AccountTransaction[] transactions = account.getUmsaetze();
        SessionManager sessionManager = SessionManager.getInstance();
        boolean resetFlag = sessionManager.isResetFlag();
        boolean loadedJustAfterDataBinding = account.hasLoadedAfterDataBinding();
        // ArrayUtils.isNotEmpty treats null and empty arrays alike, so both lead to a full load.
        if (ArrayUtils.isNotEmpty(transactions)) {
            // After a successful load with the reset flag set,
            // AbstractTransactionsLoader.markLoaded sets the flag checked here, so the next
            // request uses the incremental start date.
            if (resetFlag && !loadedJustAfterDataBinding) {
                return new AccountHistoryRequest(account.getNummer(), null);
            } else {
                // Start seven days before the booking date of the first transaction.
                Date lastTransactionDate = transactions[0].getBuchungsdatumDate();
                Date firstDateToBeLoaded =
                        CalendarUtils.daysFromDate(lastTransactionDate, -7).getTime();
                return new AccountHistoryRequest(account.getNummer(), firstDateToBeLoaded);
            }
        } else {
            return new AccountHistoryRequest(account.getNummer(), null);
        }
    }

    public void setDashboard(DashboardWidgetHolder dashboard) {
        this.dashboard = dashboard;
    }

    /**
     * With showOverview, execute is used and the callback opens the overview on success; otherwise
     * runRequest is used with no navigation. Both send the message request together with a history
     * request built from the account's current transactions, and both pass false as fromStart.
     */
    public void refreshAccount(
                    BankContract account, boolean showOverview) {
        if (dashboard != null) {
            if (showOverview) {
                dashboard.execute(ServiceProvider.getInstance().createMessageRequest(),
                        loadRequestFor(account), null,
                        new AccountLoadCallback(account, false, true));
            } else {
                dashboard.runRequest(ServiceProvider.getInstance().createMessageRequest(),
                        loadRequestFor(account), null,
                        new AccountLoadCallback(account, false, false));
            }
        }
    }

    /**
     * Loads through AccountDetailLoader with a progress text. focusResult becomes the callback's
     * fromStart, which the listener receives and which decides the flag passed to
     * handleAgreeUmsaetzeResult.
     */
    public void loadTransactionsPage(BankContract account, boolean force, boolean focusResult) {
        new AccountDetailLoader(account.getAccountKey(), account.getNummer(), force, host, new AccountLoadCallback(account, focusResult, false))
                .refresh(host.getString(R.string.progress_get_transactions), true);
    }

    private AccountHistoryRequest loadRequestFor(BankContract account) {
        return buildLoadRequest(account);
    }

    /**
     * Starts a TAN-capable contract-start job. Its start date comes from the first transaction
     * that has a booking date, or is null when none has one, and is then clamped by
     * DateCutoffCalculator. A MenuItem selects the task variant that also takes the progress text
     * and the item.
     */
    public void refreshTransactions(BankContract account, MenuItem item) {
        Activity activity = host.getActivity();
        Date firstDateToBeLoaded = null;
        AccountTransaction[] transactions = account.getUmsaetze();
        int length = transactions.length;
        int i = 0;
        AccountTransaction transaction = null;
        // Each entry without a date resets transaction, so a fully undated list leaves it null.
        // Example: dates [null, d1, d2] stop at index 1 with d1.
        while (true) {
            if (i >= length) {
                break;
            }
            transaction = transactions[i];
            if (transaction.getBuchungsdatumDate() != null) {
                break;
            } else {
                transaction = null;
            }
            i++;
        }
        if (transaction != null) {
            // Start seven days before the first known booking date.
            Date lastTransactionDate = transaction.getBuchungsdatumDate();
            firstDateToBeLoaded = CalendarUtils.daysFromDate(lastTransactionDate, -7).getTime();
        }

        firstDateToBeLoaded = new DateCutoffCalculator().clampToCutoff(firstDateToBeLoaded);

        // The job, the TAN navigator and the request are built fresh on each call; setInput then
        // carries the account and the start date into the task.
        HbciJob job = OrderServiceFactory.getInstance().contractStartRequest();
        TanBridge tanBridge = BankingApplication.getNavigator();
        OrderRequest request = new ContractStartRequest(account, firstDateToBeLoaded);

        // Execute the request in a task that handles TANs and reports to the callback.
        RefreshCallback refreshCallback = new RefreshCallback(host, account, true);
        TaskExecutor.TaskRequest taskRequest = null;
        // Without a menu item, no progress text is given and two true flags are passed, which
        // ActivityHbciTask interprets.
        if (item != null) {
            taskRequest = new ActivityHbciTask<>(host, job, refreshCallback,
                    new TanHandler(host.getHostActivity().getPresenter(), tanBridge, false,
                            request.getZugang()), activity.getString(R.string.progress_get_transactions),
                    item);
        } else {
            taskRequest =
                    new ActivityHbciTask<>(host, job, refreshCallback,
                            new TanHandler(host.getHostActivity().getPresenter(), BankingApplication.getNavigator(), false, request.getZugang()), null,
                            true, true);
        }
        taskRequest.setInput(request);
        // Results of the dispatched task arrive in refreshCallback.
        TaskExecutor.dispatchToUi(activity, taskRequest);
    }

    /**
     * History-load handler. It runs the base markLoaded step first, then merges the page into the
     * account, notifies the listener with the request's start date and optionally opens the
     * overview. Its fromStart value reaches both onTransactionsLoaded and onLoadingChanged.
     */
    private final class AccountLoadCallback extends AbstractTransactionsLoader {

        private final de.belbenia.smartphone.android.banking.model.BankContract account;
        private final boolean fromStart;
        private final boolean openOverview;

        private AccountLoadCallback(BankContract account, boolean fromStart, boolean openOverview) {
            super(host,
                    BankingApplication.getRouter(host.getActivity()));
            this.account = account;
            this.fromStart = fromStart;
            this.openOverview = openOverview;
        }

        @Override
        public void onSuccessHook(Request<AccountHistoryRequest, Void> request, TransactionPage response) {
            // Called first, so the loaded-after-binding flag is saved before the page is merged.
            super.onSuccessHook(request, response);

            // The flag is true only for a fromStart load when no database exists.
            account.handleAgreeUmsaetzeResult(response, fromStart &&
                    !SessionManager.getInstance().isDatabaseExists());

            listener.onTransactionsLoaded(response, request.getPayload().getStartDate(), fromStart);
            if (openOverview && dashboard != null) {
                // The state gets no page and loaded = true, and it carries only the account key,
                // so the overview looks up the account itself.
                TransactionsPagingState pagingState = new TransactionsPagingState(null, account.getAccountKey(), true);
                dashboard.getHostFragment()
                        .navigateWithArg(TransactionsOverviewActivity.class, pagingState);
            }
        }

        @Override
        public de.belbenia.smartphone.android.banking.model.BankContract getAccount() {
            return account;
        }

        /**
         * Feeds the session reset flag into markLoaded as firstTransactions, the same condition
         * buildLoadRequest checks.
         */
        @Override
        public boolean isPagingEnabled() {
            return SessionManager.getInstance().isResetFlag();
        }

        @Override
        public void onFinished(Request<AccountHistoryRequest, Void> request, boolean pending) {
            super.onFinished(request, pending);
            listener.onLoadingChanged(pending, fromStart);
        }
    }

    /**
     * Handler for the contract-start job. On success it tells the listener the refresh is done and
     * logs the account's transaction count; on failure it only logs a warning. Each onFinished
     * reports the loading state with fromStart set to true.
     */
    private class RefreshCallback
            extends BankingTask<ContractStartRequest, FailureResponse, Void> {

        private final de.belbenia.smartphone.android.banking.model.BankContract account;

        public RefreshCallback(ScreenDelegate<?, ?> host,
                               de.belbenia.smartphone.android.banking.model.BankContract account, boolean showProgress) {
            super(host, showProgress, true, BankingApplication.getRouter(host.getActivity()));
            this.account = account;
        }

        @Override
        public void onSuccessHook(Request<ContractStartRequest, Void> request, FailureResponse response) {
            listener.onRefreshDone();
            // The count is read through getUmsaetze().length, so this expects the account's array
            // to be non-null here.
            AppLogFacade
                    .logVerbose(RefreshCallback.class.getSimpleName(),
                            app.strings.NativeBridge.a(431) + account.getUmsaetze().length
                                    + app.strings.NativeBridge.a(432));
        }

        @Override
        public void onFailureHook(Request<ContractStartRequest, Void> request, FailureResponse response) {
            AppLogFacade.logWarning(RefreshCallback.class.getSimpleName(),
                    app.strings.NativeBridge.a(433));
        }

        @Override
        public void onFinished(Request<ContractStartRequest, Void> request, boolean pending) {
            super.onFinished(request, pending);
            listener.onLoadingChanged(pending, true);
        }
    }

    /**
     * Each callback is invoked from the success or finish hooks of AccountLoadCallback or
     * RefreshCallback.
     */
    interface TransactionsListener {
        /**
         * Callback fired when a transactions request has finished successfully.
         *
         * @param transactions The transactions.
         * @param fromDate     The date from which the transactions where loaded.
         *                     May be <code>null</code> for all.
         */
        void onTransactionsLoaded(TransactionPage transactions, Date fromDate, boolean open);

        /**
         * Called once a loading operation is started or finished.
         *
         * @param pending <code>true</code> if the loading operation is started.
         */
        void onLoadingChanged(boolean pending, boolean fromStart);

        /**
         * Callback fired when a transactions refresh operation has finished successfully.
         */
        void onRefreshDone();
    }

    /**
     * Static accessors return the current fields; getDashboard reflects setDashboard and may
     * return null.
     */
    public static ScreenDelegate getHost(TransactionsController transactionsController) {
        return transactionsController.host;
    }

    public static TransactionsController.TransactionsListener getListener(
            TransactionsController transactionsController) {
        return transactionsController.listener;
    }

    public static DashboardWidgetHolder getDashboard(TransactionsController transactionsController) {
        return transactionsController.dashboard;
    }
}
