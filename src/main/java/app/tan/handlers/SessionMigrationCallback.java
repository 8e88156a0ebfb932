/*
 * Logon listener for a relogon after a session timeout. On success it resumes onboarding on the
 * screen held by the timeout thread; on failure it does nothing.
 */
package app.tan.handlers;

import de.belbenia.smartphone.android.banking.frontend.common.LogonController;
import de.belbenia.smartphone.android.banking.frontend.common.OnBoardingFlowRouter;

import app.banking.order.ProfileInfo;

public class SessionMigrationCallback implements LogonController.LogonListener {
    public final SessionTimeoutThread thread;

    public SessionMigrationCallback(SessionTimeoutThread thread) {
        this.thread = thread;
    }

    @Override
    public void onLogonFailed() {
    }

    @Override
    public void onLogonSuccess(ProfileInfo profile) {
        OnBoardingFlowRouter onBoardingFlowRouter = new OnBoardingFlowRouter(this.thread.activity.getContext());
        // Passes the profile's person and migration user, with a boxed true as the last argument.
        onBoardingFlowRouter.showNextOnBoardingStep(this.thread.activity, profile.getPerson(), profile.getMigrationUser(), Boolean.valueOf(true));
    }
}
