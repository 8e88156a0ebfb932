/*
 * Decides whether a TAN method is available, either for the session or for the HBCI accesses in
 * account groups, and can show an info dialog when none is. errorMsg only switches the dialog on.
 * The dialog always shows the tan_unavailable string and never the message passed in.
 * checkAnyTanAvailable first looks for any live HBCI access with a selected TAN method. Only after
 * that does it fall back to the session's selected auth mode.
 */
package app.bank.setup;

import android.app.Activity;
import android.content.DialogInterface;

import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;
import app.session.SessionManager;

public final class TanAvailabilityChecker {

    public static boolean checkTanAvailable(ScreenDelegate<?, ?> activity, CharSequence errorMsg) {
        // Same check, but with no listener for the dialog.
        return checkTanAvailableOrNotify(activity, errorMsg, (DialogInterface.OnClickListener) null);
    }

    public static boolean checkTanAvailableOrNotify(ScreenDelegate<?, ?> activity, CharSequence errorMsg, DialogInterface.OnClickListener onClickListener) {
        Activity activityRef = activity.getActivity();
        if (SessionManager.getInstance().bankState().checkSelectedAuthMode(activityRef)) {
            return true;
        }
        if (errorMsg != null) {
            activity.showInfoDialog(activityRef.getString(R.string.tan_unavailable), onClickListener);
        }
        return false;
    }

    public static boolean checkAnyTanAvailable(ScreenDelegate<?, ?> activity, CharSequence errorMsg, AccountGroup[] accountGroups, boolean requireUser, DialogInterface.OnClickListener onClickListener) {
        boolean userOk = true;
        boolean hasHbciOnly = false;
        boolean tanRelevant = false;
        if (accountGroups != null) {
            for (AccountGroup group : accountGroups) {
                BankAccess access = group.getZugang();
                if (access != null && access.isAliveHBCIAccess()) {
                    // A null message is passed, so no dialog appears for each single access.
                    if (checkAccountTanAvailable(activity, (CharSequence) null, access)) {
                        return true;
                    }
                    tanRelevant = true;
                    hasHbciOnly = true;
                }
            }
        }
        // userOk stays true only when requireUser is set and the session has a current user.
        if (!requireUser || !SessionManager.getInstance().hasCurrentUser()) {
            userOk = false;
        }
        // At least one live HBCI access was found, and none had a TAN method. Without a user this
        // shows the dialog and returns false.
        if (tanRelevant) {
            if (userOk) {
                return checkTanAvailableOrNotify(activity, errorMsg, onClickListener);
            }
            if (errorMsg != null) {
                activity.showInfoDialog(activity.getActivity().getString(R.string.tan_unavailable), onClickListener);
            }
            return false;
        }
        if (userOk) {
            return checkTanAvailableOrNotify(activity, errorMsg, onClickListener);
        }
        // This is only reached when no live HBCI access was found, so hasHbciOnly is false here
        // and the result is false.
        return hasHbciOnly;
    }

    public static boolean checkAccountTanAvailable(ScreenDelegate<?, ?> activity, CharSequence errorMsg, BankAccess bankAccess) {
        // A selected TAN method on the access is enough. The session is not consulted.
        if (bankAccess.getSelectedTANVerfahren() != null) {
            return true;
        }
        if (errorMsg != null) {
            activity.showInfoDialog(activity.getActivity().getString(R.string.tan_unavailable), (DialogInterface.OnClickListener) null);
        }
        return false;
    }
}
