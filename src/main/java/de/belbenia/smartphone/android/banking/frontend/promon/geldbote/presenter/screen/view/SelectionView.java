package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.Callback2;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.TanRequest;

/**
 * Screen callback that is handed a TanRequest to show; onCancel2 reports cancellation.
 */
public interface SelectionView extends Callback2 {
    void showSelection(TanRequest request);

    void onCancel2();
}
