package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.BaseView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.TanRequest;

/**
 * Screen callback that is handed a TanRequest to show; onRequestStarted reports that the request
 * was sent.
 */
public interface SelectionView extends BaseView {
    void showSelection(TanRequest request);

    void onRequestStarted();
}
