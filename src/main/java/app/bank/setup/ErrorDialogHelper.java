/*
 * A single static helper shows an error dialog with a fixed string resource. Its click listener
 * sends the user from the dialog's activity to MainActivity, under the application's shared
 * navigator lock.
 */
package app.bank.setup;

import android.content.DialogInterface;

import app.main.BankingApplication;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

/**
 * Shows the enum value error dialog and returns to the main screen on confirm.
 */
public final class ErrorDialogHelper {
    public static void showEnumValueError(final ScreenDelegate<?, ?> activity) {
        activity.showErrorDialog(activity.getString(R.string.err_enum_value), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener keeps the activity passed in and uses it when the button is
                // clicked.
                ActivityDelegate.navigateTo(activity.getActivity(), MainActivity.class, BankingApplication.navigatorLock, false);
            }
        });
    }
}
