/*
 * Adapts an ActivityView to the BaseView callbacks. A cancel is reported as a session timeout
 * whose follow-up opens the dashboard, and an error shows the given code as the message; both
 * replace any running progress indicator.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.BaseView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.GeldboteIntents;
import de.sparda.banking.privat.R;

public class TimeoutPresenter implements BaseView {

    /**
     * Must be non-null; every method uses it without a check.
     */
    private final ActivityView view;
    public TimeoutPresenter(ActivityView view) {
        this.view = view;
    }
    public void showTitle(int res) {
        view.showTitle(res);
    }
    public void hideDialog() {
        view.hideDialog();
    }
    @Override
    public void onCancel() {
        // The dashboard opens only as the follow-up of the timeout message, through the runnable
        // passed here.
        view.replaceMessageResource(R.string.err_session_timeout,new Runnable() {
            @Override
            public void run() {
                GeldboteIntents.openDashboard(view.getContext());
            }
        });
    }
    @Override
    public void onError(String code) {
        // The code string is shown unchanged as the message text.
        view.replaceMessage(code);
    }
}
