/*
 * Decides where the user goes next from the activation state read from PromonSession, and records
 * the outcome through MainActivity's pending result. navigateWithAccounts is the first pass: it
 * may check for suitable accounts, runs the state checker, then shows the activation flow
 * fragment, an info or lock dialog, or, with auto sync on, enqueues an account load. In that case
 * the handler passed in, ActivationSyncTask in this package, repeats the account check after the
 * load and calls navigateByStatus with the result.
 */
package de.belbenia.smartphone.android.banking.frontend.promon;

import de.belbenia.smartphone.android.banking.frontend.common.AccountFilter;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import app.banking.order.PersonListHolder;
import app.session2.PromonSession;
import app.session.check.AppStateChecker;
import app.session.SessionManager;
import app.dialog.task.BankingTask;
import app.http.caller.Caller;

import app.strings.NativeBridge;

public class ActivationNavigator {

    private ScreenDelegate activity;
    /**
     * Text shown when no suitable account exists; a null message also turns off the account check
     * in navigateWithAccounts.
     */
    private String message;

    public ActivationNavigator(ScreenDelegate activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    /**
     * Used for PENDING_ACTIVATION: with suitable accounts the activation flow fragment is added on
     * top; without them the message is shown and the pending result is cancelled.
     */
    private void navigateOrShowMessage(boolean useful) {
        if (useful) {
            activity.showFragment(PromonFlowFragment.class, 888888888, BackStackPolicy.Mode.ADD);
        } else {
            activity.showInfoDialog(message, null);
            MainActivity.cancelPendingResult();
        }
    }

    public void navigateWithAccounts(AccountFilter.TransactionType filter, BankingTask<Void, PersonListHolder, Void> handler) {
        // Defaults to true, so when filter or message is null the account check is skipped and the
        // state alone decides.
        boolean hasAccounts = true;
        BankingSession session = SessionManager.getInstance().bankState();

        if (filter != null && message != null) {
            AccountFilter accountFilter = new AccountFilter(filter);
            AccountGroup[] accountGroups = SessionManager.getInstance().bankState().getGroupedAccounts(accountFilter);
            // A null or empty group array counts as no accounts.
            hasAccounts = accountGroups != null && accountGroups.length > 0;
        }

        AppStateChecker.create().checkNow();
        switch (PromonSession.getCurrent().getState()) {
            case RESET_NEW:
            case NEW:
                activity.showFragment(PromonFlowFragment.class, 888888888, BackStackPolicy.Mode.ADD);
                MainActivity.cancelPendingResult();
                break;
            case REGISTERED:
                activity.showDialog(activity.getString(R.string.info_app_registered_title), activity.formatString(R.string.info_app_registered_message, PromonSession.getCurrent().getToken()), null);
                MainActivity.cancelPendingResult();
                break;
            case PENDING_ACTIVATION:
                // With auto sync the account check above is ignored; accounts are reloaded and the
                // decision is left to the handler.
                if (session.getBelbeniaAccess().isAutoSync()) {
                    loadAccounts(handler);
                } else {
                    navigateOrShowMessage(hasAccounts);
                }
                break;
            case LOCKED:
                // Locked state: title and text come from NativeBridge and the pending result is
                // cancelled.
                activity.showDialog(NativeBridge.resolve(2603), NativeBridge.resolve(2604), null);
                MainActivity.cancelPendingResult();
                break;
            case ACTIVE:
                if (session.getBelbeniaAccess().isAutoSync()) {
                    loadAccounts(handler);
                } else if (hasAccounts) {
                    // ACTIVE with accounts records result 0 for MainActivity and shows nothing
                    // here.
                    MainActivity.setPendingResult(0);
                } else {
                    activity.showInfoDialog(message, null);
                    MainActivity.cancelPendingResult();
                }
                break;
            // Other states leave the screen and the pending result untouched.
            default:
                break;
        }
    }

    /**
     * Second pass after an account load; useful is the caller's own account check, and states
     * other than PENDING_ACTIVATION and ACTIVE are ignored.
     */
    public void navigateByStatus(boolean useful) {
        switch (PromonSession.getCurrent().getState()) {
            case PENDING_ACTIVATION:
                navigateOrShowMessage(useful);
                break;
            case ACTIVE:
                if (useful) {
                    MainActivity.setPendingResult(0);
                } else {
                    activity.showInfoDialog(message, null);
                    MainActivity.cancelPendingResult();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a request against the base URL of the current bank access and enqueues it with a
     * progress text; its result reaches the caller only through the handler.
     */
    private void loadAccounts(BankingTask<Void, PersonListHolder, Void> handler) {
        BankAccess access = SessionManager.getInstance().bankState().getCurrentAccess();
        Caller accounts = ServiceProvider.getInstance().createIssuerRequest(access.getBaseURL());
        activity.enqueueRequest(accounts, null, handler, activity.getString(R.string.progress_get_accounts), true, true);
    }

}
