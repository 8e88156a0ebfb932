package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox;

import android.app.Activity;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentWrappingActivity;

/**
 * Opens the form for a message to the bank (BankMessageFragment) from screens outside the postbox,
 * wrapped in its own activity. The form sets its own title, which is the one the callers pass.
 */
public class BankMessageLauncher {

    /**
     * @param titleResId      title of the form
     * @param activity        the screen the form is opened from
     * @param includeArchived whether the message is also filed in the postbox
     * @param policy          ADD keeps the form on the back stack of the wrapping activity
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openBankMessages(int titleResId, Activity activity, boolean includeArchived, BackStackPolicy policy) {
        BankMessageParams params = new BankMessageParams(false, includeArchived, null);
        FragmentWrappingActivity.FragmentSpec spec = new FragmentWrappingActivity.FragmentSpec<>(BankMessageFragment.class, params,
                policy == BackStackPolicy.Mode.ADD);
        ActivityNavigator.navigateWithArgStatic(activity, (Class) FragmentWrappingActivity.class, spec);
    }

    public static void openBankMessages(int titleResId, ScreenDelegate<?, ?> host, boolean includeArchived, BackStackPolicy policy) {
        openBankMessages(titleResId, host.getActivity(), includeArchived, policy);
    }
}
