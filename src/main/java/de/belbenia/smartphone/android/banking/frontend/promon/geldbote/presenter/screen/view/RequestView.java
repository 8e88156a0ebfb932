/*
 * Screen callbacks for a request's outcome: failure or info with a message text, a retry, or
 * success.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.BaseView;

public interface RequestView extends BaseView {
    void onFailure(String message);

    void onRetry();

    void onSuccess();

    void onInfo(String message);
}
