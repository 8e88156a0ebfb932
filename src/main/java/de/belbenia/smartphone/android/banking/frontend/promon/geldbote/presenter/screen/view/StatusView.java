package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.Callback2;

/**
 * Callbacks for the start and the end of a loading phase.
 */
public interface StatusView extends Callback2 {
    void onLoading();
    void onDone();
}
