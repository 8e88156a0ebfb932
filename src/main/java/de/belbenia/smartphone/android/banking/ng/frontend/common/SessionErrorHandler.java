/*
 * Adds one special case to BankingTask's failure handling: when the response status is 1000, the
 * progress indicator is shown, the failure dialog gets an info title and a session message, and
 * confirming it navigates to MainActivity. Every other status passes a null message and listener
 * on to handleResponse and keeps the inherited title and message.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.common;

import android.app.Activity;
import android.content.DialogInterface;

import app.dialog.task.BankingTask;
import app.dialog.task.TaskExecutor;
import app.http.caller.Request;
import app.main.BankingApplication;
import app.task.request.StatusResponse;
import app.task.request.ResponseMessage;

import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityHost;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

public abstract class SessionErrorHandler<Q, S extends StatusResponse, U> extends BankingTask<Q, S, U> {
    /**
     * Both constructors pass the flag through and fix the third BankingTask argument to false,
     * with the application's lock router.
     */
    public SessionErrorHandler(ActivityHost<?, ?> activityHost, boolean showInfoDialog) {
        super(activityHost, showInfoDialog, false, BankingApplication.getLockRouter());
    }

    public SessionErrorHandler(ScreenDelegate<?, ?> activity, boolean showInfoDialog) {
        super(activity, showInfoDialog, false, BankingApplication.getLockRouter());
    }

    @Override
    public void onFailureHook(Request<Q, U> request, S response) {
        // Final so the dialog listener below can capture the activity.
        final Activity activity = getActivity();
        String message = null;
        int statusCode = response.getStatusCode();
        DialogInterface.OnClickListener confirmListener = null;

        // 1000: the market data session has ended, return to the main screen
        if (statusCode == 1000) {
            TaskExecutor.setProgressVisible(activity, true);
            message = activity.getString(R.string.err_vwd_session_confirm);
            confirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Confirming leaves the current screen for MainActivity under the
                    // application's timer lock.
                    ActivityDelegate.navigateTo(activity, MainActivity.class, BankingApplication.timerLock, false);
                }
            };
        }

        handleResponse(request, response, message, confirmListener);
    }

    @Override
    public String getDialogTitle(int errorCode, ResponseMessage[] messages) {
        // Only code 1000 is overridden; all other codes keep the parent's title, and
        // getDialogMessage below does the same for the text.
        return errorCode == 1000 ? getActivity().getString(R.string.dialog_title_info) : super.getDialogTitle(errorCode, messages);
    }

    @Override
    public String getDialogMessage(int errorCode, ResponseMessage[] messages) {
        return errorCode == 1000 ? getActivity().getString(R.string.err_vwd_session_msg) : super.getDialogMessage(errorCode, messages);
    }
}
