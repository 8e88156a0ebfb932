package app.tan.handlers;

import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import app.dialog.task.ActivityDialogConfig;
import app.session.SessionManager;

/**
 * Ends the session at every hook: the cancel check, attach and detach, each time with both flags
 * false.
 */
public class SessionTimeoutDialog extends ActivityDialogConfig {
    public SessionTimeoutDialog(Context paramContext) {
        super(paramContext.getString(R.string.dialog_title_info), paramContext.getString(R.string.err_session_timeout_multibanking), paramContext.getString(R.string.err_session_timeout_relogon), paramContext.getString(R.string.err_session_timeout_ignore), paramContext.getString(R.string.err_session_timeout_main_menu), MainActivity.class);
    }

    @Override
    public boolean isCancelable(ScreenDelegate<?, ?> paramScreenDelegate) {
        // Merely asking whether the dialog is cancelable already ends the session before the
        // superclass answers.
        SessionManager.getInstance().endSession(paramScreenDelegate.getContext(), false, false);
        return super.isCancelable(paramScreenDelegate);
    }

    @Override
    public void attach(ScreenDelegate<?, ?> paramScreenDelegate) {
        SessionManager.getInstance().endSession(paramScreenDelegate.getContext(), false, false);
        // After ending the session, a new logon runs on a separate thread, leaving the caller's
        // thread free.
        new SessionTimeoutThread(this, paramScreenDelegate).start();
    }

    @Override
    public void detach(ScreenDelegate<?, ?> paramScreenDelegate) {
        SessionManager.getInstance().endSession(paramScreenDelegate.getContext(), false, false);
    }
}
