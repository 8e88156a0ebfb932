package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.Callback2;

/**
 * Request outcome callbacks; only failure and info carry a text.
 */
public interface RequestView extends Callback2 {
    void onFailure(String message);

    void onRetry();

    void onSuccess();

    void onInfo(String message);
}
