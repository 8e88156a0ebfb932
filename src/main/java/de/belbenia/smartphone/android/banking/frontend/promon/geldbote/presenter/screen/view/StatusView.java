/*
 * Two BaseView callbacks, onLoading and onDone, that bracket a screen's loading state.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.BaseView;

public interface StatusView extends BaseView {
    void onLoading();
    void onDone();
}
