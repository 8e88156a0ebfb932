package app.tan.handlers;

import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity2;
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
    public boolean isCancelable(BaseActivity2<?, ?> paramBaseActivity2) {
        // Merely asking whether the dialog is cancelable already ends the session before the
        // superclass answers.
        SessionManager.getInstance().endSession(paramBaseActivity2.getContext(), false, false);
        return super.isCancelable(paramBaseActivity2);
    }

    @Override
    public void attach(BaseActivity2<?, ?> paramBaseActivity2) {
        SessionManager.getInstance().endSession(paramBaseActivity2.getContext(), false, false);
        // After ending the session, a new logon runs on a separate thread, leaving the caller's
        // thread free.
        new SessionTimeoutThread(this, paramBaseActivity2).start();
    }

    @Override
    public void detach(BaseActivity2<?, ?> paramBaseActivity2) {
        SessionManager.getInstance().endSession(paramBaseActivity2.getContext(), false, false);
    }
}
