/*
 * Background banking task that, on success, stores the returned person list in the session and
 * then opens the bank messages screen.
 */
package app.postbox;

import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.BankMessageLauncher;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import app.banking.order.PersonListHolder;
import app.dialog.task.BankingTask;
import app.http.caller.Request;
import app.main.BankingApplication;
import app.session.SessionManager;

import java.io.Serializable;

public final class PostboxMessageTask extends BankingTask<Void, PersonListHolder, Void> {

    public PostboxMessageTask(ScreenDelegate<? extends Serializable, ?> activity) {
        super(activity, true, true, BankingApplication.getLockRouter());
    }

    @Override
    public void onSuccessHook(Request<Void, Void> request, PersonListHolder result) {
        // Runs only after a successful request; the result reaches the session manager before the
        // bank messages screen is opened in ADD mode.
        SessionManager.getInstance().setBankDataAndFlag(result);
        BankMessageLauncher.openBankMessages(R.string.bankmessage_title, getActivity(), false, BackStackPolicy.Mode.ADD);
    }

}
