package de.belbenia.smartphone.android.banking.app;

import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.frontend.user.logon.LogonFragment;
import de.belbenia.smartphone.android.common.frontend.activity.DelayedLaunchActivity;
import de.sparda.banking.privat.R;

/**
 * The launcher: shows the bank's splash screen and, two seconds after it gained the focus, opens
 * the main screen with the logon screen in it.
 */
public class BaseSplashScreenActivity extends DelayedLaunchActivity {

    /** Time the splash screen stays, in milliseconds. */
    public static final long SPLASH_DELAY = 2000;

    public BaseSplashScreenActivity() {
        super(R.drawable.logo_banktitle, 0, MainActivity.class, LogonFragment.class, null, true, SPLASH_DELAY);
    }
}
