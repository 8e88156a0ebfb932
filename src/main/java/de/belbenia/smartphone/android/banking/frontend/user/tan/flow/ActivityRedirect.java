/*
 * Handles the screen step after a TAN transaction. With no target activity class it only unmasks
 * the screen; otherwise it defers to the parent class. Either way it reports false.
 */
package de.belbenia.smartphone.android.banking.frontend.user.tan.flow;

import android.app.Activity;

import app.dialog.task.SessionTimeoutConfig;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

public class ActivityRedirect extends SessionTimeoutConfig {

    public ActivityRedirect(Class<? extends Activity> activityClass) {
        super(activityClass);
    }

    @Override
    public boolean isCancelable(ScreenDelegate<?, ?> screenDelegate) {
        // A null activity class means there is no screen to go to. The parent's result is not
        // used, so false comes back in both branches.
        if (this.getActivityClass() == null) {
            screenDelegate.setMasked(false);
        }  else {
            super.isCancelable(screenDelegate);
        }
        return false;
    }
}
