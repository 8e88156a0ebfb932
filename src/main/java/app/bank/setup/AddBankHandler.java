/*
 * Adds a bank access and finishes its local setup whether or not a network connection is
 * available. When offline, startAddBank shows a no-connection dialog and finishes once it is
 * clicked. Otherwise it dispatches a login job whose AddBankResponseHandler calls back into
 * completeAddBank. Both paths end in finishBankSetup, which stores the access, records it in the
 * app settings when its URL is listed, refreshes a loaded account list and shows a closing dialog.
 * The optional BankAddedCallback runs only when that final dialog is clicked.
 */
package app.bank.setup;

import android.content.DialogInterface;

import app.main.BankingApplication;
import app.banking.store.BusinessTransactionCode;
import app.banking.store.ConnectionStatus;
import app.banking.store.TanMethod;
import app.calnerex.tan.ActivityHbciTask;
import app.calnerex.tan.HbciJob;
import app.calnerex.tan.ResponseStatusHolder;
import app.calnerex.tan.TanBridge;
import app.tan.sync.OrderRequest;
import order.service.OrderServiceFactory;
import app.tan.handlers.TanHandler;
import app.tan.handlers.AccountQuery;
import app.session.AppSettings;
import app.session.SessionManager;
import app.http.caller.Request;
import app.http.caller.ServiceException;
import app.task.request.StatusResult;
import app.net.ConnectionOpener;
import app.dialog.task.TaskExecutor;
import app.auth.fingerprint.PasswordManager;
import app.auth.fingerprint.storage.db.DatabaseHelper;

import de.belbenia.smartphone.android.banking.frontend.banking.AccountListManager;
import de.belbenia.smartphone.android.banking.frontend.banking.PurposeTextResolver;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import java.io.Serializable;

public class AddBankHandler {

    public static final String[] lookupKeys = new String[]{pssssqh.n_2.a(9486), pssssqh.n_2.a(9487)};

    /**
     * Supplies context, strings and dialogs for every step and hosts the dispatched login task.
     */
    private ScreenDelegate<? extends Serializable, ?> activity;
    /**
     * Taken from the application at construction and passed to each TanHandler built in
     * startAddBank.
     */
    private final TanBridge tanBridge;

    public AddBankHandler(ScreenDelegate<? extends Serializable, ?> activity) {
        this.activity = activity;
        this.tanBridge = BankingApplication.getNavigator();
    }

    /**
     * The point where both the offline and the online paths converge before finishBankSetup; it
     * only reorders the arguments.
     */
    private void finishSetup(final String userId, final BankAccess bank, final BankAddedCallback callback) {
        finishBankSetup(bank, userId, callback);
    }

    /**
     * userId may be null; then the TAN method update here and the password database setup in
     * finishBankSetup are both skipped.
     */
    public void startAddBank(final String userId, final BankAccess bank, final BankAddedCallback callback) {
        if (!ConnectionOpener.isOnline(activity.getContext())) {
            // Offline: register the access with a placeholder group and finish locally
            activity.showInfoDialog(activity.getString(R.string.err_no_connection), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Group creation waits for the click, so nothing is set up until the user has
                    // seen the no-connection message.
                    SessionManager.getInstance().setUserAndStart(bank.addDummyGroup(activity.getContext()));
                    finishSetup(userId, bank, callback);
                }
            });
        } else {
            if (userId != null) {
                // Refreshes the TAN methods of a known user before the login job runs.
                TanMethod.updateTANMethods(activity.getActivity(), true);
            }

            OrderRequest request = new OrderRequest(bank);

            HbciJob job = OrderServiceFactory.getInstance().loginRequest(activity);
            // The response handler decides how the outcome finishes the setup; the TanHandler is
            // built for this same bank access with the host's presenter and tanBridge.
            TaskExecutor.TaskRequest taskRequest = new ActivityHbciTask<>(activity, job, new AddBankResponseHandler(activity, this, bank, userId, callback), new TanHandler(activity.getHostActivity().getPresenter(), tanBridge, false, bank), activity.getString(R.string.import_add_zugang), true, true);
            // The request carrying the bank access is set as the task input before dispatching, so
            // it is in place when the task runs.
            taskRequest.setInput(request);
            TaskExecutor.dispatchToUi(activity.getActivity(), taskRequest);
        }
    }

    /**
     * Called by the response handler, with createDummyGroup false for an offline status without a
     * message and true after a service error; in the latter case a placeholder group is added and,
     * only if addDummyGroup returns one, passed to setUserAndStart.
     */
    public void completeAddBank(final boolean createDummyGroup, BankAccess bank, String userId, BankAddedCallback callback) {
        if (createDummyGroup) {
            AccountGroup group = bank.addDummyGroup(activity.getContext());

            if (group != null) {
                SessionManager.getInstance().setUserAndStart(group);
            }
        }

        finishSetup(userId, bank, callback);
    }

    private void finishBankSetup(final BankAccess bank, final String userId, final BankAddedCallback callback) {
        // Runs only when a user id is given and no password is stored yet: the password database
        // is initialized and TAN methods, transaction codes and purpose text mappings are
        // prefetched.
        if (userId != null && !DatabaseHelper.hasPassword()) {
            new PasswordManager(activity.getContext()).initializeDatabase(userId);
            TanMethod.prefetchTANMethods(activity.getContext());
            BusinessTransactionCode.prefetchBusinessTransactions(activity.getContext());
            PurposeTextResolver.ensureMappingsLoaded();
        }

        // An access whose URL appears in the loaded plugin list is also recorded in the app
        // settings as a BANK21 bank by name and code, and the settings are saved at once.
        if (ConfigLoader.loadPlugin(null, false).contains(bank.getUrl())) {
            BankInfo bankData = new BankInfo(bank.getBankName(), bank.getBankCode());
            AppSettings settings = SessionManager.getInstance().bankState().getApplicationSettings(activity.getContext());
            settings.addBank(bankData, null, app.session.BankInfo.BankType.BANK21);
            settings.saveInstance(activity.getContext());
        }

        // Saved before the account list refresh below, which is keyed by this access's
        // identification.
        bank.saveTree();

        // Only a list that is already loaded is marked dirty and refreshed; an unloaded one is
        // left alone.
        if (AccountListManager.getInstance().isReady()) {
            AccountListManager.getInstance().markDirty();
            AccountListManager.getInstance().refreshIfDirty(bank.getIdentifikation());
        }

        // Callers learn of completion only when the user clicks this dialog; a null callback is
        // allowed and simply skipped.
        activity.showInfoDialog(pssssqh.n_2.a(9488), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onResult();
                }
            }
        });
    }

    /**
     * Finishes the setup from the login task's outcome, holding the same bank, user id and
     * callback that startAddBank received.
     */
    public class AddBankResponseHandler extends AccountQuery<OrderRequest, ResponseStatusHolder, Void> {

        private BankAccess bank;
        private String userId;
        private final BankAddedCallback callback;
        private AddBankHandler owner;

        public AddBankResponseHandler(ScreenDelegate<? extends Serializable, ?> activity, AddBankHandler owner, BankAccess bank, String userId, BankAddedCallback callback) {
            super(activity, true, true);
            this.owner = owner;
            this.bank = bank;
            this.userId = userId;
            this.callback = callback;
        }

        @Override
        public boolean accepts(StatusResult statusResult) {
            // Only statuses that are offline and carry no message are handed to onResult; the cast
            // expects the task to report a ResponseStatusHolder.
            return isOfflineWithoutMessage((ResponseStatusHolder) statusResult);
        }

        public boolean isOfflineWithoutMessage(ResponseStatusHolder status) {
            ConnectionStatus connStatus = status.getDialogResponseStatus();
            return connStatus.isOffline() && !connStatus.hasMessage();
        }

        /**
         * Reached when accepts holds, i.e. the status is offline without a message.
         */
        @Override
        public void onResult(Request<OrderRequest, Void> request, ResponseStatusHolder status) {
            // No placeholder group on this path, since createDummyGroup is false.
            owner.completeAddBank(false, bank, userId, callback);
        }

        @Override
        public Completion createErrorCompletion(Request request, ServiceException ex) {
            // After the error has been handled, afterComplete still finishes the setup, but with a
            // placeholder group instead of fetched accounts.
            return new Completion(true) {
                @Override
                public void afterComplete() {
                    owner.completeAddBank(true, bank, userId, callback);
                }
            };
        }
    }
}
