package app.dialog.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.http.caller.Request;
import app.http.caller.ServiceException;
import app.task.request.ResponseMessage;
import app.task.request.StatusResponse;
import app.task.request.StatusResult;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityHost;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

/**
 * Task handler of a screen. Subclasses handle the outcome in the hooks of
 * {@link AbstractTaskHandler} (onSuccessHook, onFailureHook, onErrorHook, onFinished). A failed
 * response or an error is shown to the user when showErrors is set; a session timeout opens the
 * dialog of the given {@link ScreenActions}, whose buttons lead to its activity, to a new logon or
 * back to the screen.
 */
public abstract class BankingTask<Q, S extends StatusResult, U> extends AbstractTaskHandler<Q, S, U>
{
    private final boolean showErrors;

    private final ScreenActions screenActions;

    /**
     * @param host          screen that runs the task
     * @param uiThread      whether the hooks run on the UI thread
     * @param showErrors    whether failures and errors are shown in a dialog
     * @param screenActions dialog and targets for a session timeout, may be null
     */
    public BankingTask(ScreenDelegate<?, ?> host, boolean uiThread, boolean showErrors, ScreenActions screenActions)
    {
        super(host, uiThread);
        this.showErrors = showErrors;
        this.screenActions = screenActions;
    }

    public BankingTask(ActivityHost<?, ?> host, boolean uiThread, boolean showErrors, ScreenActions screenActions)
    {
        super(host, uiThread);
        this.showErrors = showErrors;
        this.screenActions = screenActions;
    }

    /**
     * The screen that runs the task.
     */
    public ScreenDelegate<?, ?> getHost()
    {
        return getActivityWrapper();
    }

    public ScreenActions getScreenActions()
    {
        return screenActions;
    }

    public boolean isShowErrors()
    {
        return showErrors;
    }

    @Override
    public void onFailureHook(Request<Q, U> request, S status)
    {
        handleResponse(request, status, null, null);
    }

    /**
     * Shows a failed response: a session timeout opens the screen actions; otherwise, when errors
     * are shown, a dialog with getDialogTitle and getDialogMessage. With a confirm text and
     * listener the dialog gets that button, else it is the plain error dialog.
     */
    public void handleResponse(Request<Q, U> request, S status, String confirmText, DialogInterface.OnClickListener confirmListener)
    {
        int statusCode = 0;
        if (status instanceof StatusResponse)
        {
            statusCode = ((StatusResponse) status).getStatusCode();
        }

        if (statusCode == StatusResponse.STATUS_SESSION_TIMEOUT && screenActions != null)
        {
            showScreenActions();
        }
        else if (showErrors)
        {
            Context context = getHost().getContext();
            String message;
            ResponseMessage[] messages = null;
            if (status instanceof StatusResponse)
            {
                messages = ((StatusResponse) status).getMessages();
                message = getDialogMessage(statusCode, messages);
            }
            else
            {
                message = ErrorMessages.getNoConnectionMessage(context, 0L);
            }
            if (message != null)
            {
                if (confirmListener != null)
                    getHost().showDialog(getDialogTitle(statusCode, messages), message, confirmText, null, null, confirmListener);
                else
                    getHost().showErrorDialog(message, null);
            }
        }
    }

    /** Title of the dialog for a failed response with the given status code. */
    public String getDialogTitle(int errorCode, ResponseMessage[] messages)
    {
        return getHost().getContext().getString(R.string.dialog_title_error);
    }

    /** Text of the dialog for a failed response with the given status code. */
    public String getDialogMessage(int errorCode, ResponseMessage[] messages)
    {
        return ErrorMessages.getErrorMessage(getHost().getContext(), errorCode, messages);
    }

    @Override
    public void onErrorHook(Request<Q, U> request, ServiceException error)
    {
        if (showErrors)
        {
            String message = error.toUserMessage(getHost().getContext());
            if (message != null)
            {
                getHost().showErrorDialog(message, null);
            }
        }
    }

    /**
     * Shows the session-timeout dialog of the screen actions: the main button leads to their
     * activity, the second one starts a new logon and the third one stays on the screen.
     */
    public void showScreenActions()
    {
        final ScreenDelegate<?, ?> host = getHost();
        final Activity activity = host.getActivity();
        if (activity == null || activity.isFinishing())
        {
            return;
        }

        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE)
                        {
                            screenActions.isCancelable(host);
                        }
                        else if (which == DialogInterface.BUTTON_NEGATIVE)
                        {
                            screenActions.attach(host);
                        }
                        else
                        {
                            screenActions.detach(host);
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(screenActions.getTitle(activity));
                // The settings name the message "positive text" (see ActivityDialogConfig).
                builder.setMessage(screenActions.getPositiveText(activity));
                builder.setCancelable(false);
                builder.setPositiveButton(screenActions.getNegativeText(activity), listener);
                builder.setNegativeButton(screenActions.getNeutralText(activity), listener);
                builder.setNeutralButton(screenActions.getMessage(activity), listener);
                builder.show();
            }
        });
    }
}
