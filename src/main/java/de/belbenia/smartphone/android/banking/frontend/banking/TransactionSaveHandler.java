/*
 * Saves a template as a banking task and, on success, leaves standing-order edit mode, first
 * showing an info dialog when the response carries default-category texts. The constructor taking
 * a template name sets retryAfterTimeout: it uses SessionTimeoutDialog instead of the lock router,
 * and its failure, no-result and error paths also leave edit mode, the error path through a
 * SaveRetryAction completion. Without that flag the error path returns no completion and the other
 * hooks do nothing.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.Context;
import android.content.DialogInterface;

import app.main.BankingApplication;
import app.banking.request.TemplateRequest;
import app.session.SessionManager;
import app.http.caller.Request;
import app.http.caller.ServiceException;
import app.task.request.BaseResponse;
import app.task.request.ResponseMessage;
import app.dialog.task.ActivityDialogConfig;
import app.dialog.task.BankingTask;
import app.log.CategorizedTexts;
import de.belbenia.smartphone.android.banking.frontend.common.LogonController;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

public class TransactionSaveHandler extends BankingTask<TemplateRequest, BaseResponse, Void> {

    /**
     * Set only by the constructor that takes a template name; every other hook checks it before
     * leaving edit mode.
     */
    private boolean retryAfterTimeout;

    private final TransactionFragment.TransactionViewController controller;

    public TransactionSaveHandler(TransactionFragment.TransactionViewController controller) {
        super(controller, true, true, BankingApplication.getLockRouter());
        this.controller = controller;
    }

    @Override
    public String getDialogMessage(int statusId, ResponseMessage[] messages) {
        // A status of 200 shows the technical save error text in place of the base message; any
        // other status uses the base task's message.
        return statusId == 200 ? this.getActivity().getString(R.string.err_save_template_technical)
                : super.getDialogMessage(statusId, messages);
    }

    @Override
    public void onSuccessHook(Request<TemplateRequest, Void> request, BaseResponse response) {
        CategorizedTexts ct = new CategorizedTexts();
        // Messages are grouped by category; a null joined default text means nothing to show, so
        // edit mode is left at once.
        ct.groupByCategory(response.getMessages());
        String joined = ct.joinedDefaultText();
        if (joined != null) {
            // In this branch edit mode is left only when the user presses the dialog button.
            this.controller.showInfoDialog(joined, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    controller.setStandingOrderEditMode(false);
                }
            });
        } else {
            controller.setStandingOrderEditMode(false);
        }
    }

    @Override
    public void onFailureHook(Request<TemplateRequest, Void> request, BaseResponse response) {
        // In retry mode a status of 300 keeps edit mode; every other status leaves it.
        if (this.retryAfterTimeout && response.getStatusCode() != 300) {
            this.controller.setStandingOrderEditMode(false);
        }
    }

    public TransactionSaveHandler(TransactionFragment.TransactionViewController controller, String templateName) {
        super(controller, true, true, new SessionTimeoutDialog(controller.getActivity(), templateName));
        this.controller = controller;
        this.retryAfterTimeout = true;
    }

    @Override
    public void onNoResultHook(Request<TemplateRequest, Void> request) {
        if (this.retryAfterTimeout) {
            this.controller.setStandingOrderEditMode(false);
        }
    }

    @Override
    public Completion createErrorCompletion(Request<TemplateRequest, Void> request, ServiceException exception) {
        return this.retryAfterTimeout ? new SaveRetryAction(this, true) : null;
    }

    private final static class SessionTimeoutDialog extends ActivityDialogConfig {

        private final String templateName;

        private SessionTimeoutDialog(final Context context, String templateName) {
            super(context.getString(R.string.dialog_title_info), context.getString(R.string.err_session_timeout_save_template),
                    context.getString(R.string.err_session_timeout_relogon), null, context.getString(R.string.button_cancel), null);
            this.templateName = templateName;
        }

        /**
         * Ends the session and leaves edit mode, then returns false; the activity must be a
         * TransactionViewController or the cast fails.
         */
        @Override
        public boolean isCancelable(ScreenDelegate<?, ?> activity) {
            SessionManager.getInstance().endSession(activity.getContext(), false, false);
            ((TransactionFragment.TransactionViewController) activity).setStandingOrderEditMode(false);
            return false;
        }

        @Override
        public void attach(final ScreenDelegate<?, ?> activity) {
            // Ends the session, then runs the logon through TanTransactionHelper on a new thread,
            // with a cancel listener that leaves edit mode; the same cast requirement applies.
            SessionManager.getInstance().endSession(activity.getContext(), false, false);
            new Thread() {
                @Override
                public void run() {
                    TanTransactionHelper helper = new TanTransactionHelper((TransactionFragment.TransactionViewController) activity, templateName);
                    helper.startWith(new LogonController.CancelListener() {
                        @Override
                        public void onCancel() {
                            ((TransactionFragment.TransactionViewController) activity).setStandingOrderEditMode(false);
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Continues with the account selection once the retried request has completed.
     */
    public class SaveRetryAction extends Completion {

        public final TransactionSaveHandler owner;

        public SaveRetryAction(TransactionSaveHandler owner, boolean cleanup) {
            // Completion is an inner class of the task, so the owner is passed as its enclosing
            // instance.
            owner.super(cleanup);
            this.owner = owner;
        }

        @Override
        public void afterComplete() {
            // Leaves edit mode through the owning handler's controller; nothing else of the owner
            // is used.
            this.owner.controller.setStandingOrderEditMode(false);
        }
    }
}
