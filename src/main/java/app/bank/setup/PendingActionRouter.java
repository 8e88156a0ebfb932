/*
 * Two static helpers act on returned results and stored session state. deliverExtraResult copies a
 * count from a returned intent's extras into a logon model. openPendingScreen reads the session
 * mode, resets it, and opens the matching alert setting when that feature is enabled.
 */
package app.bank.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.frontend.user.FeatureMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.ContactMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.frontend.user.logon.LogonFragment;
import app.strings.NativeBridge;

/**
 * Opens the screen for a pending mode stored in the session.
 */
public class PendingActionRouter {
    public static void deliverExtraResult(Intent data, LogonFragment.LogonModel model) {
        Bundle extras;
        if (data != null && (extras = data.getExtras()) != null) {
            // Bundle.getInt gives 0 when the key is missing.
            int pendingCount = extras.getInt(NativeBridge.getString(9369));
            if (model != null) {
                model.setPendingCount(pendingCount);
            }
        }
    }

    public static void openPendingScreen(Context context) {
        int mode = SessionManager.getInstance().getMode();
        // The mode is reset before it is checked, so a pending mode is used up once, even when its
        // feature is disabled.
        SessionManager.getInstance().setMode(0);
        // Only these three mode values open a screen. Any other value does nothing.
        if (mode == 5007 && FeatureMenuEntry.GELDBOTE.isEnabled(context)) {
            MainActivity.openAlertSetting(FeatureMenuEntry.GELDBOTE, true);
        }
        if (mode == 8002 && FeatureMenuEntry.KREDITKARTENALERTS.isEnabled(context)) {
            MainActivity.openAlertSetting(FeatureMenuEntry.KREDITKARTENALERTS, true);
        }
        if (mode == 9008 && ContactMenuEntry.DIGITALE_KARTEN.isEnabled(context)) {
            MainActivity.openAlertSetting(ContactMenuEntry.DIGITALE_KARTEN, true);
        }
    }
}
