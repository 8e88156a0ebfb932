/*
 * A background banking task queued after a successful logon. It stores the returned
 * PersonListHolder in the session, then tells its ResultListener whether the request succeeded;
 * ImportPresenter uses that to move to the next account.
 */
package de.belbenia.smartphone.android.banking.frontend.ofimport;

import app.banking.order.PersonListHolder;
import app.dialog.task.BankingTask;
import app.http.caller.Request;
import app.main.BankingApplication;
import app.session.SessionManager;

import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

public final class SaveAccountTask extends BankingTask<Void, PersonListHolder, Void> {

    interface ResultListener {
        void onResult(boolean success);
    }

  private ResultListener listener;

  public SaveAccountTask(ScreenDelegate<?, ?> parent, ResultListener listener) {
    super(parent, true, true, BankingApplication.getRouter(parent.getContext()));
    this.listener = listener;
  }

  @Override public void onSuccessHook(Request<Void, Void> request, PersonListHolder result) {
    SessionManager.getInstance().setBankDataAndFlag(result);
  }

    @Override
    public void onFinished(Request<Void, Void> request, boolean success) {
        // The listener is called after super for success and failure alike, so it must not be
        // null.
        super.onFinished(request, success);
        listener.onResult(success);
    }
}
