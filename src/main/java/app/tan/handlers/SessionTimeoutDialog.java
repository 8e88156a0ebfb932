/*
 * Dialog configuration for a timed-out session, built from string resources with MainActivity as
 * its target class. Every lifecycle hook shown ends the current session first. Attaching also
 * starts a separate thread that logs on again for the screen.
 */
package app.tan.handlers;

import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import app.dialog.task.ActivityDialogConfig;
import app.session.SessionManager;

public class SessionTimeoutDialog extends ActivityDialogConfig {
    public SessionTimeoutDialog(Context context) {
        super(context.getString(R.string.dialog_title_info), context.getString(R.string.err_session_timeout_multibanking), context.getString(R.string.err_session_timeout_relogon), context.getString(R.string.err_session_timeout_ignore), context.getString(R.string.err_session_timeout_main_menu), MainActivity.class);
    }

    @Override
    public boolean isCancelable(ScreenDelegate<?, ?> activity) {
        // The session is ended before the answer is returned, so even asking whether the dialog
        // can be cancelled tears it down.
        SessionManager.getInstance().endSession(activity.getContext(), false, false);
        return super.isCancelable(activity);
    }

    @Override
    public void attach(ScreenDelegate<?, ?> activity) {
        SessionManager.getInstance().endSession(activity.getContext(), false, false);
        // The logon runs on a newly started thread, not on the caller's.
        new SessionTimeoutThread(this, activity).start();
    }

    @Override
    public void detach(ScreenDelegate<?, ?> activity) {
        SessionManager.getInstance().endSession(activity.getContext(), false, false);
    }
}
