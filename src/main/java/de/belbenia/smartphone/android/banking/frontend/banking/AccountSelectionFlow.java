/*
 * Lets the user pick an account, first making sure account data is available and opening
 * AccountSelectionActivity only while the delegate is resumed. AccountSelectionTask finds accounts
 * in the session or cache, or fetches them through AccountGroupLoader, whose success handler calls
 * showAccountSelection again. A selection requested while paused is kept in selectionPending and
 * carried out in onResume. The text returned from the selection screen is kept in selectedText
 * until the next resume, then handed to SelectionArgs.showSelectedText. A failed load, a failed
 * logon or a cancelled selection all end in abortSelection.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import de.belbenia.smartphone.android.banking.frontend.common.AccountFilter;
import de.belbenia.smartphone.android.banking.frontend.common.AccountSelectionActivity;
import de.belbenia.smartphone.android.banking.frontend.common.RestrictedFunctionAuth;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.banking.order.PersonListHolder;
import app.session.SessionManager;
import app.dialog.task.BankingTask;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.http.caller.Request;

import java.io.Serializable;

public class AccountSelectionFlow extends BaseFragment<AccountSelectionFlow.SelectionArgs, Void> {

    @Override
    public AccountSelectionTask createFragmentDelegate() {
        return new AccountSelectionTask();
    }

    /**
     * Serializable arguments: the filter type and prompt passed to the selection screen, and the
     * subtitle handed to authentication; subclasses supply the two display callbacks.
     */
    public static abstract class SelectionArgs implements Serializable {
        private AccountSelectionActivity.AccountFilterType account;
        private String prompt;
        private String subtitle;

        public SelectionArgs(AccountSelectionActivity.AccountFilterType account, String prompt, String subtitle) {
            this.account = account;
            this.prompt = prompt;
            this.subtitle = subtitle;
        }

        /**
         * Called from onResume with the text that the selection screen returned.
         */
        public abstract void showSelectedText(ScreenDelegate<?, ?> base, String str);

        /**
         * Called when the filter matches no account groups; the listener passed in finishes the
         * fragment when the dialog is clicked.
         */
        public abstract void showAccountChoice(ScreenDelegate<?, ?> base, DialogInterface.OnClickListener onClickListener);
    }

    private final class AccountSelectionTask extends FragmentDelegate<SelectionArgs, Void> {

        // true while the delegate is in the foreground
        private boolean resumed;

        // the selection screen was requested while paused and is opened on resume
        private boolean selectionPending;

        /**
         * Result from the selection screen, held until the next onResume and reset to null once
         * shown.
         */
        private String selectedText;

        private AccountSelectionTask() {
            super(AccountSelectionFlow.this, null);
        }

        /**
         * Requires a current access, since its base URL is read without a null check; the response
         * goes to AccountGroupLoader, with a progress message shown.
         */
        private void loadAccounts() {
            BankAccess currentAccess = SessionManager.getInstance().bankState().getCurrentAccess();
            enqueueRequest(ServiceProvider.getInstance().createIssuerRequest(currentAccess.getBaseURL()), null,
                    new AccountGroupLoader(), getActivity().getString(R.string.progress_get_accounts), true, true);
        }

        /**
         * Returns true on every path, so a caller cannot use the result to tell whether the screen
         * was opened, deferred or replaced by the dialog.
         */
        private boolean showAccountSelection() {
            AccountFilter filter = getArgs().account.getFilter();
            AccountGroup[] groupedAccounts = SessionManager.getInstance().bankState().getGroupedAccounts(filter);
            // A null or empty group array takes the dialog branch instead.
            if (groupedAccounts != null && groupedAccounts.length != 0) {
                if (this.resumed) {
                    SelectionArgs args = getArgs();
                    navigateWithArgForResult(AccountSelectionActivity.class,
                            new AccountSelectionActivity.AccountSelectionParams(args.account, args.prompt),
                            RequestCode.UNDEFINED_REQUEST_CODE_0);
                } else {
                    // Navigating while paused is avoided; onResume opens the screen instead.
                    this.selectionPending = true;
                }
            } else {
                getArgs().showAccountChoice(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fragment may be detached or removing by the time the dialog is
                        // clicked, and finishing then is skipped.
                        if (AccountSelectionFlow.this.isAdded() && !AccountSelectionFlow.this.isRemoving()) {
                            AccountSelectionTask.this.finish(false);
                        }
                    }
                });
            }
            return true;
        }

        private void abortSelection() {
            // The menu selection is reset even when the fragment is no longer attached.
            MainActivity.resetMenuSelection();
            if (AccountSelectionFlow.this.isAdded() && !AccountSelectionFlow.this.isRemoving()) {
                finish(false);
            }
        }

        // uses the loaded or cached accounts where possible, otherwise fetches them
        private void refreshAccounts(boolean checkRefresh) {
            SessionManager sessionManager = SessionManager.getInstance();
            // Grouped as (database exists and (no refresh check or no main access)) or cached
            // accounts; e.g. checkRefresh true, database present, main access present, nothing
            // cached, so the accounts are loaded.
            if (sessionManager.isDatabaseExists() && (!checkRefresh || !sessionManager.hasBelbeniaAccess())
                    || sessionManager.bankState().hasCachedAccounts()) {
                showAccountSelection();
            } else {
                loadAccounts();
            }
        }

        @Override
        public void onCreate(Bundle bundle) {
            // A logged-in user skips authentication entirely.
            if (SessionManager.getInstance().hasCurrentUser()) {
                refreshAccounts(true);
                return;
            }
            // Authentication runs when a main access exists without Gad access; otherwise the
            // second operand calls showAccountSelection, whose true result skips the block.
            if (SessionManager.getInstance().bankState().getBelbeniaAccess() != null
                    && !SessionManager.getInstance().hasGadAccess() || !showAccountSelection()) {
                // A false return from authenticateWithoutTarget aborts at once; otherwise the
                // callbacks decide between aborting and loading the accounts.
                if (!new RestrictedFunctionAuth<Serializable>(this) {
                    @Override
                    public void onLogonFailed() {
                        AccountSelectionTask.this.abortSelection();
                    }

                    @Override
                    public void onNoTarget() {
                        AccountSelectionTask.this.refreshAccounts(true);
                    }
                }.authenticateWithoutTarget(getArgs().subtitle)) {
                    abortSelection();
                }
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            this.resumed = false;
        }

        @Override
        public void onResume() {
            super.onResume();
            this.resumed = true;
            // A pending selection takes precedence; any stored text is then shown on a later
            // resume.
            if (this.selectionPending) {
                this.selectionPending = false;
                SelectionArgs args = getArgs();
                navigateWithArgForResult(AccountSelectionActivity.class,
                        new AccountSelectionActivity.AccountSelectionParams(args.account, args.prompt),
                        RequestCode.UNDEFINED_REQUEST_CODE_0);
            } else if (this.selectedText != null) {
                getArgs().showSelectedText(this, this.selectedText);
                this.selectedText = null;
                // After the result is shown, the menu selection moves to its first entry.
                MainActivity.setMenuSelection(0);
            }
        }

        @Override
        public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent intent) {
            // Any result other than RESULT_OK, including a cancel, aborts the flow.
            if (resultCode == ResultCode.RESULT_OK) {
                this.selectedText = (String) getResultData(intent);
            } else {
                abortSelection();
            }
        }

        /**
         * Stores the fetched data in the session before showAccountSelection reads the grouped
         * accounts back from it.
         */
        private final class AccountGroupLoader extends BankingTask<Void, PersonListHolder, Void> {

            private AccountGroupLoader() {
                super(AccountSelectionTask.this, true, true, BankingApplication.getLockRouter());
            }

            @Override
            public void onSuccessHook(Request<Void, Void> request, PersonListHolder result) {
                SessionManager.getInstance().setBankDataAndFlag(result);
                showAccountSelection();
            }

            @Override
            public void onFinished(Request<Void, Void> request, boolean success) {
                // Only failure is handled here, because success has already been handled by
                // onSuccessHook.
                if (!success) {
                    abortSelection();
                }
            }
        }
    }
}
